import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ControlFlowTest {
    @Test
    void stackCallsReturnsAndJumps() {
        Machine.load(
                0xB8, 0x11, 0x11, 0x11, 0x11,       // 0:  mov eax, 0x11111111
                0x50,                               // 5:  push eax
                0x68, 0x22, 0x22, 0x22, 0x22,       // 6:  push 0x22222222
                0x6A, 0xFD,                         // 11: push -3
                0x5B,                               // 13: pop ebx
                0x8F, 0x05, 0x00, 0x30, 0, 0,       // 14: pop dword [0x3000]
                0xFF, 0x35, 0x00, 0x30, 0, 0,       // 20: push dword [0x3000]
                0x59,                               // 26: pop ecx
                0x5A,                               // 27: pop edx
                0xE8, 0x21, 0, 0, 0,                // 28: call 66
                0x6A, 0x05,                         // 33: push 5
                0xBE, 0x44, 0x10, 0, 0,             // 35: mov esi, CODE + 68
                0xFF, 0xD6,                         // 40: call esi
                0xB8, 0x32, 0x10, 0, 0,             // 42: mov eax, CODE + 50
                0xFF, 0xE0,                         // 47: jmp eax
                0xF4,                               // 49: hlt, jumped over
                0xEB, 0x01,                         // 50: jmp 53
                0xF4,                               // 52: hlt, jumped over
                0xE9, 0x01, 0, 0, 0,                // 53: jmp 59
                0xF4,                               // 58: hlt, jumped over
                0x66, 0x53,                         // 59: push bx moves esp by 2
                0x89, 0xE7,                         // 61: mov edi, esp
                0x66, 0x5D,                         // 63: pop bp
                0xF4,                               // 65: hlt
                0x41,                               // 66: inc ecx
                0xC3,                               // 67: ret
                0x43,                               // 68: inc ebx
                0xC2, 0x04, 0x00);                  // 69: ret 4 drops the pushed 5
        assertEquals(65, Machine.run());
        assertEquals(-2, Machine.get(Machine.EBX));
        assertEquals(0x22222223, Machine.get(Machine.ECX));
        assertEquals(0x11111111, Machine.get(Machine.EDX));
        assertEquals(0x7FFE, Machine.get(Machine.EDI));
        assertEquals(0xFFFE, Machine.get(Machine.EBP));
        assertEquals(0x8000, Machine.get(Machine.ESP));
    }

    @Test
    void everyConditionInJumpsAndSetcc() {
        int[][] comparisons = {{1, 2}, {2, 1}, {5, 5}, {0x80000000, 1}, {-1, 1}, {0x7FFFFFFF, -1}};
        for (int[] comparison : comparisons) {
            int left = comparison[0];
            int right = comparison[1];
            boolean[] holds = {
                (long) left - right != left - right,            // overflow
                Integer.compareUnsigned(left, right) < 0,       // below
                left == right,                                  // equal
                Integer.compareUnsigned(left, right) <= 0,      // below or equal
                left - right < 0,                               // sign
                false,                                          // parity: no flag here
                left < right,                                   // less
                left <= right};                                 // less or equal
            for (int condition = 0; condition < 16; condition++) {
                if (condition >> 1 == 5) {
                    continue;
                }
                Machine.load(
                        0xB8, left, left >> 8, left >> 16, left >> 24,        // mov eax, left
                        0xBB, right, right >> 8, right >> 16, right >> 24,    // mov ebx, right
                        0x39, 0xD8,                                           // cmp eax, ebx
                        0x0F, 0x90 + condition, 0xC1,                         // setcc cl
                        0x70 + condition, 0x02,                               // jcc short over
                        0xB2, 0x01,                                           // mov dl, 1
                        0x0F, 0x80 + condition, 0x02, 0, 0, 0,                // jcc near over
                        0xB6, 0x01,                                           // mov dh, 1
                        0xF4);
                boolean taken = holds[condition >> 1] ^ (condition & 1) == 1;
                String name = "condition " + condition + " after cmp " + left + ", " + right;
                assertEquals(27, Machine.run(), name);
                assertEquals(taken ? 1 : 0, Machine.get(Machine.ECX), name);
                assertEquals(taken ? 0 : 0x101, Machine.get(Machine.EDX), name);
            }
        }
    }

    @Test
    void loopCountsDownCxOnly() {
        Machine.load(
                0xB9, 0x02, 0x01, 0x01, 0x00,       // mov ecx, 0x10102: cx = 258
                0x40,                               // inc eax
                0xE2, 0xFD,                         // loop back to inc
                0xF4);
        assertEquals(8, Machine.run());
        assertEquals(258, Machine.get(Machine.EAX));
        assertEquals(0x10000, Machine.get(Machine.ECX));
    }
}
