import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ArithmeticTest {
    @Test
    void arithmeticAndLogicOnRegistersAndMemory() {
        Machine.load(
                0xB8, 0x10, 0, 0, 0,                // mov eax, 0x10
                0xBB, 0x03, 0, 0, 0,                // mov ebx, 3
                0x01, 0xD8,                         // add eax, ebx          -> 0x13
                0x83, 0xC0, 0xFE,                   // add eax, -2           -> 0x11
                0x0D, 0x00, 0x01, 0, 0,             // or eax, 0x100         -> 0x111
                0x25, 0xF0, 0x01, 0, 0,             // and eax, 0x1F0        -> 0x110
                0x34, 0xFF,                         // xor al, 0xFF          -> 0x1EF
                0x2B, 0xC3,                         // sub eax, ebx          -> 0x1EC
                0xC7, 0x05, 0x00, 0x30, 0, 0, 0x05, 0, 0, 0, // mov dword [0x3000], 5
                0x81, 0x05, 0x00, 0x30, 0, 0, 0x00, 0x10, 0, 0, // add dword [0x3000], 0x1000
                0x80, 0x35, 0x00, 0x30, 0, 0, 0x0F, // xor byte [0x3000], 0x0F -> 0x100A
                0x83, 0x2D, 0x00, 0x30, 0, 0, 0x02, // sub dword [0x3000], 2   -> 0x1008
                0x09, 0x1D, 0x00, 0x30, 0, 0,       // or [0x3000], ebx        -> 0x100B
                0x22, 0x1D, 0x00, 0x30, 0, 0,       // and bl, [0x3000]        -> 3
                0x43,                               // inc ebx                 -> 4
                0xFE, 0xC3,                         // inc bl                  -> 5
                0xFF, 0x0D, 0x00, 0x30, 0, 0,       // dec dword [0x3000]      -> 0x100A
                0x4B,                               // dec ebx                 -> 4
                0x3C, 0xFF,                         // cmp al, 0xFF: borrow, al unchanged
                0x40,                               // inc eax keeps the carry
                0x11, 0xD8);                        // adc eax, ebx has no path and stops
        assertEquals(88, Machine.run());
        assertEquals(0x1ED, Machine.get(Machine.EAX));
        assertEquals(4, Machine.get(Machine.EBX));
        assertEquals(0x100A, Machine.get(Machine.BASE + 0x3000));
        assertEquals(Machine.CARRY, Machine.flags());
    }

    @Test
    void shiftsByImmediateOneAndClWithCarry() {
        int carry = Machine.CARRY;
        int zero = Machine.ZERO;
        int sign = Machine.SIGN;
        // mov eax, 0x80000001; mov cl, 3; then the shift.
        expect(2, carry, 0xD1, 0xE0);                       // shl eax, 1
        expect(0xF8000000, sign, 0xC1, 0xF8, 0x04);         // sar eax, 4
        expect(0x10000000, 0, 0xD3, 0xE8);                  // shr eax, cl
        expect(0x80000000, carry | zero, 0xD0, 0xF8);       // sar al, 1
        expect(0x80000080, sign, 0xC0, 0xE0, 0x07);         // shl al, 7
        expect(0x80000000, zero, 0xD2, 0xE8);               // shr al, cl
        expect(8, carry, 0xD3, 0x25, 0x00, 0x30, 0, 0,      // shl dword [0x3000], cl
                0xA1, 0x00, 0x30, 0, 0);                    // mov eax, [0x3000]
    }

    @Test
    void flagRulesOfSubtractAddCompareAndTest() {
        int carry = Machine.CARRY;
        int zero = Machine.ZERO;
        int sign = Machine.SIGN;
        int overflow = Machine.OVERFLOW;
        // Each starts from eax = 0x80000001.
        expect(0x7FFFFFFF, overflow, 0x83, 0xE8, 0x02);               // sub eax, 2: signed overflow
        expect(0x80000001, carry | sign, 0x3D, 0x02, 0, 0, 0x80);     // cmp eax, 0x80000002: borrow, eax kept
        expect(0x800000FF, carry | sign, 0x2C, 0x02);                 // sub al, 2: byte borrow
        expect(0x80000080, sign | overflow, 0x04, 0x7F);              // add al, 0x7F overflows
        expect(0x80000000, carry | zero, 0x04, 0xFF);                 // add al, 0xFF: byte carry
        expect(0, carry | zero, 0x05, 0xFF, 0xFF, 0xFF, 0x7F);   // add eax, 0x7FFFFFFF: dword carry
        expect(0x80000001, zero, 0xA8, 0x02);                         // test al, 2: eax kept
    }

    /** Runs the code after mov eax, 0x80000001; mov cl, 3 with [0x3000] = 0x20000001. */
    private static void expect(int eax, int flags, int... code) {
        int[] program = new int[code.length + 8];
        System.arraycopy(new int[] {0xB8, 0x01, 0, 0, 0x80, 0xB1, 0x03}, 0, program, 0, 7);
        System.arraycopy(code, 0, program, 7, code.length);
        program[code.length + 7] = 0xF4;
        Machine.load(program);
        Machine.set(Machine.BASE + 0x3000, 0x20000001);
        assertEquals(code.length + 7, Machine.run());
        assertEquals(eax, Machine.get(Machine.EAX));
        assertEquals(flags, Machine.flags());
    }
}
