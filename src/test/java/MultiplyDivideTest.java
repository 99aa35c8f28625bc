import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MultiplyDivideTest {
    @Test
    void multiplyIntoEdxEaxAndDivideBack() {
        Machine.load(
                0xB8, 0x78, 0x56, 0x34, 0x12,       // mov eax, 0x12345678
                0xB9, 0x00, 0x01, 0, 0,             // mov ecx, 0x100
                0xF7, 0xE1,                         // mul ecx         -> edx:eax 0x12:0x34567800
                0xA3, 0x00, 0x30, 0, 0,             // mov [0x3000], eax
                0x89, 0x15, 0x04, 0x30, 0, 0,       // mov [0x3004], edx
                0x41,                               // inc ecx
                0xF7, 0xF1,                         // div ecx         -> 0x12223443, remainder 189
                0xA3, 0x08, 0x30, 0, 0,             // mov [0x3008], eax
                0x89, 0x15, 0x0C, 0x30, 0, 0,       // mov [0x300C], edx
                0xB8, 0xFD, 0xFF, 0xFF, 0xFF,       // mov eax, -3
                0xBB, 0x07, 0, 0, 0,                // mov ebx, 7
                0xF7, 0xEB,                         // imul ebx        -> edx:eax -21
                0xB9, 0x04, 0, 0, 0,                // mov ecx, 4
                0xF7, 0xF9,                         // idiv ecx        -> -5, remainder -1
                0x0F, 0xAF, 0xC3,                   // imul eax, ebx   -> -35
                0x69, 0xCB, 0xE8, 0x03, 0, 0,       // imul ecx, ebx, 1000 -> 7000
                0x6B, 0x35, 0x00, 0x30, 0, 0, 0xFE, // imul esi, [0x3000], -2
                0xF4);
        assertEquals(72, Machine.run());
        assertEquals(0x34567800, Machine.get(Machine.BASE + 0x3000));
        assertEquals(0x12, Machine.get(Machine.BASE + 0x3004));
        assertEquals(0x12223443, Machine.get(Machine.BASE + 0x3008));
        assertEquals(189, Machine.get(Machine.BASE + 0x300C));
        assertEquals(-35, Machine.get(Machine.EAX));
        assertEquals(-1, Machine.get(Machine.EDX));
        assertEquals(7000, Machine.get(Machine.ECX));
        assertEquals(0x34567800 * -2, Machine.get(Machine.ESI));
    }

    @Test
    void largeUnsignedAndSixteenBitDividends() {
        Machine.load(
                0xBA, 0x00, 0, 0, 0x80,             // mov edx, 0x80000000
                0x31, 0xC0,                         // xor eax, eax
                0xB9, 0xFF, 0xFF, 0xFF, 0xFF,       // mov ecx, 0xFFFFFFFF
                0xF7, 0xF1,                         // div ecx: 2^63 takes the bitwise path
                0x89, 0xC3,                         // mov ebx, eax
                0x89, 0xD6,                         // mov esi, edx
                0xBA, 0x01, 0, 0, 0,                // mov edx, 1  (dx:ax = 0x10005)
                0xB8, 0x05, 0, 0, 0,                // mov eax, 5
                0x66, 0xB9, 0x03, 0,                // mov cx, 3
                0x66, 0xF7, 0xF1,                   // div cx -> ax 0x5557, dx 0
                0xF4);
        assertEquals(35, Machine.run());
        assertEquals(0x80000000, Machine.get(Machine.EBX));
        assertEquals(0x80000000, Machine.get(Machine.ESI));
        assertEquals(0x5557, Machine.get(Machine.EAX) & 0xFFFF);
        assertEquals(0, Machine.get(Machine.EDX) & 0xFFFF);
    }

    @Test
    void notAndNegOnDwordsAndBytes() {
        Machine.load(
                0xB8, 0x0F, 0, 0, 0,                // mov eax, 0x0F
                0xF7, 0xD0,                         // not eax  -> 0xFFFFFFF0
                0xBB, 0x05, 0, 0, 0,                // mov ebx, 5
                0xF7, 0xDB,                         // neg ebx  -> -5
                0xC6, 0x05, 0x00, 0x30, 0, 0, 0x01, // mov byte [0x3000], 1
                0xF6, 0x1D, 0x00, 0x30, 0, 0,       // neg byte [0x3000] -> 0xFF
                0xF6, 0xD1,                         // not cl -> 0xFF
                0xF4);
        assertEquals(29, Machine.run());
        assertEquals(0xFFFFFFF0, Machine.get(Machine.EAX));
        assertEquals(-5, Machine.get(Machine.EBX));
        assertEquals(0xFF, Machine.get(Machine.BASE + 0x3000));
        assertEquals(0xFF, Machine.get(Machine.ECX));
        assertEquals(Machine.SIGN, Machine.flags());
    }

    @Test
    void divideByZeroStopsAtTheDivide() {
        Machine.load(
                0xB8, 0x09, 0, 0, 0,                // mov eax, 9
                0x31, 0xC9,                         // xor ecx, ecx
                0xF7, 0xF1,                         // div ecx
                0xF4);
        assertEquals(7, Machine.run());
        assertEquals(Machine.CODE + 7, Machine.get(6760) & 0xFFFFFF);
        assertEquals(9, Machine.get(Machine.EAX));
        assertEquals(Machine.ZERO, Machine.flags());

        Machine.load(
                0xB8, 0x09, 0, 0, 0,                // mov eax, 9
                0xB9, 0x00, 0, 0x01, 0,             // mov ecx, 0x10000: cx is zero
                0x66, 0xF7, 0xF1,                   // div cx
                0xF4);
        assertEquals(10, Machine.run());
        assertEquals(9, Machine.get(Machine.EAX));

        Machine.load(
                0xBA, 0x00, 0, 0, 0x80,             // mov edx, 0x80000000: the bitwise path
                0x31, 0xC9,                         // xor ecx, ecx
                0xF7, 0xF1,                         // div ecx
                0xF4);
        assertEquals(7, Machine.run());
        assertEquals(0x80000000, Machine.get(Machine.EDX));
    }
}
