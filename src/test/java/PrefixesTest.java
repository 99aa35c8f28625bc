import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PrefixesTest {
    @Test
    void stringCopyFillLoadAndScan() {
        Machine.load(
                0xBE, 0x00, 0x30, 0, 0,             // 0:  mov esi, 0x3000
                0xBF, 0x00, 0x40, 0, 0,             // 5:  mov edi, 0x4000
                0xF3, 0xA4,                         // 10: rep movsb with ecx = 0 does nothing
                0xB1, 0x03,                         // 12: mov cl, 3
                0xF3, 0xA5,                         // 14: rep movsd copies 12 bytes
                0xA4,                               // 16: movsb
                0xB0, 0x41,                         // 17: mov al, 0x41
                0xB1, 0x05,                         // 19: mov cl, 5
                0xF3, 0xAA,                         // 21: rep stosb
                0xAB,                               // 23: stosd
                0xAD,                               // 24: lodsd
                0xBF, 0x00, 0x30, 0, 0,             // 25: mov edi, 0x3000
                0xB0, 0x77,                         // 30: mov al, 0x77
                0xB1, 0x10,                         // 32: mov cl, 16
                0xF2, 0xAE,                         // 34: repne scasb stops on the 0x77 at 0x3005
                0xF4);                              // 36: hlt
        for (int index = 0; index < 5; index++) {
            Machine.set(Machine.BASE + 0x3000 + 4 * index, 0x04030201 + 0x04040404 * index);
        }
        RUN.memory[Machine.BASE + 0x3005] = 0x77;
        assertEquals(36, Machine.run());
        assertEquals(0x04030201, Machine.get(Machine.BASE + 0x4000));
        assertEquals(0x08077705, Machine.get(Machine.BASE + 0x4004));
        assertEquals(0x0C0B0A09, Machine.get(Machine.BASE + 0x4008));
        assertEquals(0x4141410D, Machine.get(Machine.BASE + 0x400C));
        assertEquals(0x00414141, Machine.get(Machine.BASE + 0x4010));
        assertEquals(0x41, Machine.get(Machine.BASE + 0x4012));
        assertEquals(0x11100F77, Machine.get(Machine.EAX));
        assertEquals(0x3011, Machine.get(Machine.ESI));
        assertEquals(0x3006, Machine.get(Machine.EDI));
        assertEquals(10, Machine.get(Machine.ECX));
        assertEquals(Machine.ZERO, Machine.flags());
    }

    @Test
    void sixteenBitOperands() {
        Machine.load(
                0xB8, 0xFF, 0xFF, 0xFF, 0xFF,       // 0:  mov eax, -1
                0x66, 0xB8, 0x34, 0x12,             // 5:  mov ax, 0x1234
                0x66, 0x83, 0xC0, 0x10,             // 9:  add ax, 0x10
                0xBF, 0x00, 0x40, 0, 0,             // 13: mov edi, 0x4000
                0x66, 0xAB,                         // 18: stosw
                0x66, 0x89, 0x05, 0x00, 0x30, 0, 0, // 20: mov [0x3000], ax
                0x66, 0x05, 0xBC, 0xED,             // 27: add ax, 0xEDBC -> carry out of 16 bits
                0xF4);                              // 31: hlt
        Machine.set(Machine.BASE + 0x3000, 0x55555555);
        assertEquals(31, Machine.run());
        assertEquals(0xFFFF0000, Machine.get(Machine.EAX));
        assertEquals(Machine.CARRY | Machine.ZERO, Machine.flags());
        assertEquals(0x1244, Machine.get(Machine.BASE + 0x4000));
        assertEquals(0x4002, Machine.get(Machine.EDI));
        assertEquals(0x55551244, Machine.get(Machine.BASE + 0x3000));
    }

    @Test
    void stepSequenceLoadsStoresComparesSkipsAndResumes() {
        // Each step: mode, table index of the value, signed addend, destination, then two bytes
        // whose meaning depends on the mode. Table index 3 holds the resume address, CODE.
        int[][] steps = {
            {1, 3, 96, 100, 0, 0},              // 0:  t100 = CODE + 96, the data address
            {1, 101, 6, 104, 0, 0},             // 1:  t104 = 6, one step's length
            {1, 101, 0x12, 102, 16, 0},         // 2:  t102 = 0x12 << 16
            {2, 101, 0x34, 102, 102, 0},        // 3:  t102 = t102 + 0x34
            {64, 102, 0, 100, 0, 0},            // 4:  three bytes of t102 at t100
            {16, 102, 0, 100, 3, 0},            // 5:  byte t102 >> 16 at t100 + 3
            {-95, 100, 0, 103, 0, 8},           // 6:  t103 = dword at t100 >> 8
            {-128, 102, 0, 103, 8, 104},        // 7:  t102 == t103 >> 8 fails: no skip
            {-128, 103, 0, 103, 0, 104},        // 8:  t103 == t103: skips t104 bytes
            {1, 101, 0x55, 102, 0, 0},          // 9:  skipped
            {0, 3, 72, 105, 0, 0}};             // 10: t105 = eip = CODE + 72
        int[] program = new int[74];
        program[0] = 0xF0;
        for (int step = 0; step < steps.length; step++) {
            System.arraycopy(steps[step], 0, program, 2 + 6 * step, 6);
        }
        program[68] = 0xF4;                     // hlt, reached only by a wrong resume
        program[72] = 0x40;                     // inc eax
        program[73] = 0xF4;                     // hlt
        Machine.load(program);
        RUN.table[101] = 0;
        assertEquals(73, Machine.run());
        assertEquals(1, Machine.get(Machine.EAX));
        assertEquals(0x12120034, Machine.get(Machine.BASE + Machine.CODE + 96));
        assertEquals(0x120034, RUN.table[102]);
        assertEquals(0x121200, RUN.table[103]);
        assertEquals(Machine.BASE + Machine.CODE + 72, RUN.table[105]);
    }
}
