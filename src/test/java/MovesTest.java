import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MovesTest {
    @Test
    void movesBetweenRegistersImmediatesAndMemory() {
        Machine.load(
                0xB8, 0x78, 0x56, 0x34, 0x12,       // mov eax, 0x12345678
                0xB7, 0x9A,                         // mov bh, 0x9A
                0xBE, 0x00, 0x20, 0, 0,             // mov esi, 0x2000
                0xB9, 0x03, 0, 0, 0,                // mov ecx, 3
                0x89, 0x46, 0x04,                   // mov [esi+4], eax
                0x8B, 0x56, 0x04,                   // mov edx, [esi+4]
                0x88, 0x7C, 0x8E, 0x10,             // mov [esi+ecx*4+0x10], bh
                0xC7, 0x05, 0x00, 0x30, 0, 0, 0xEF, 0xBE, 0xAD, 0xDE, // mov dword [0x3000], 0xDEADBEEF
                0xC6, 0x86, 0x00, 0x01, 0, 0, 0x7F, // mov byte [esi+0x100], 0x7F
                0x8A, 0x96, 0x00, 0x01, 0, 0,       // mov dl, [esi+0x100]
                0x8A, 0xF7,                         // mov dh, bh
                0xA1, 0x00, 0x30, 0, 0,             // mov eax, [0x3000]
                0xA2, 0x10, 0x30, 0, 0,             // mov [0x3010], al
                0x8D, 0x5C, 0x8E, 0x10,             // lea ebx, [esi+ecx*4+0x10]
                0x0F, 0xB6, 0xE8,                   // movzx ebp, al
                0x0F, 0xBE, 0xF8,                   // movsx edi, al
                0x0F, 0xBF, 0x0D, 0x00, 0x30, 0, 0, // movsx ecx, word [0x3000]
                0xF4);                              // hlt
        Machine.run();
        assertEquals(0x12345678, Machine.get(Machine.BASE + 0x2004));
        assertEquals(0x9A, RUN.memory[Machine.BASE + 0x201C] & 0xFF);
        assertEquals(0x12349A7F, Machine.get(Machine.EDX));
        assertEquals(0xDEADBEEF, Machine.get(Machine.EAX));
        assertEquals(0xEF, RUN.memory[Machine.BASE + 0x3010] & 0xFF);
        assertEquals(0x201C, Machine.get(Machine.EBX));
        assertEquals(0xEF, Machine.get(Machine.EBP));
        assertEquals(0xFFFFFFEF, Machine.get(Machine.EDI));
        assertEquals(0xFFFFBEEF, Machine.get(Machine.ECX));
    }
}
