/**
 * Holds everything VmInterpreter works on. memory is the 24-bit space that its three-byte offsets
 * address, with the register slots, flags and saved stop point in low memory. table holds one
 * decode entry per opcode from index 512 up; its low indices double as the working registers of
 * the 0xF0 step sequence, and index 3 is the resume address.
 */
final class RUN {
    static byte[] memory = new byte[1 << 24];
    static int[] table = new int[1152];

    // One-byte opcode x has its entry at 640 + (byte) x, second byte x after 0x0F at
    // 1024 + (byte) x. Entry bits: 1 ModR/M follows, 2 byte operation, 4 immediate follows,
    // 8 the reg field or fixed address is the source and the r/m operand the destination,
    // 0x20 one sign-extended byte, 0x40 multiply; bits 8 to 15 the operation; the high half a
    // fixed operand address. A group entry is base << 16 | 1, with the real entry for reg field r
    // at base + 8 × r.
    static {
        // Operation 15 stops at the instruction's start, and a zero entry would be a fill, so
        // every opcode starts as a stop. Bit 8 makes a ModR/M form take its source from the fixed
        // address 0 rather than from the operand, so a stop decodes any operand safely.
        java.util.Arrays.fill(table, 512, 1152, 15 << 8 | 8);
        // Entry 512 escapes to the second opcode byte, entry 32 marks a prefix: 0x66 for 16-bit
        // operands, 0xF0 for the step sequence, F2 and F3 for the repeated string operations.
        table[640 + 0x0F] = 512;
        table[640 + 0x66] = 32;
        table[640 + (byte) 0xF0] = 32;
        table[640 + (byte) 0xF2] = 32;
        table[640 + (byte) 0xF3] = 32;

        // Moves are operation 0.
        table[640 + (byte) 0x88] = 0x2B;
        table[640 + (byte) 0x89] = 0x09;
        table[640 + (byte) 0x8A] = 0x23;
        table[640 + (byte) 0x8B] = 0x01;
        // A byte register operand reads its immediate only through a group entry, so C6 is one.
        table[640 + (byte) 0xC6] = 771 << 16 | 1;
        table[771] = 0x26;
        table[640 + (byte) 0xC7] = 0x05;
        for (int register = 0; register < 8; register++) {
            int slot = 6768 + 8 * register;
            // B4 to B7 write AH to BH, byte 1 of the first four slots.
            table[640 + (byte) (0xB0 + register)] = (register < 4 ? slot : slot - 31) << 16 | 0x26;
            table[640 + (byte) (0xB8 + register)] = slot << 16 | 0x04;
        }
        // Operation 13 below opcode -32 copies between slot 6768 and an absolute offset, and the
        // opcode itself picks the direction, so A0 and A2, A1 and A3 share their entries.
        table[640 + (byte) 0xA0] = table[640 + (byte) 0xA2] = 6768 << 16 | 0x0D06;
        table[640 + (byte) 0xA1] = table[640 + (byte) 0xA3] = 6768 << 16 | 0x0D04;
        // Entry 25 is LEA.
        table[640 + (byte) 0x8D] = 25;
        // Widening loads are operation 23. A negative low byte zero-extends with
        // 65535 >> (entry >> 2): 0xA3 >> 2 keeps 8 bits, 0x81 >> 2 keeps 16.
        table[1024 + (byte) 0xB6] = 0x17A3;
        table[1024 + (byte) 0xB7] = 0x1781;
        table[1024 + (byte) 0xBE] = 0x1723;
        table[1024 + (byte) 0xBF] = 0x1701;

        // Arithmetic and logic, six opcodes per row: r/m8,r8; r/m32,r32; r8,r/m8; r32,r/m32;
        // AL,imm8; EAX,imm32. Operations: 1 subtract, 4 and, 5 add, 7 or, 8 xor; a negative low
        // byte keeps only the flags, which makes CMP and TEST. ADC and SBB carry nothing in here,
        // so their rows stay stops.
        int[] rows = {0x00, 0x08, 0x20, 0x28, 0x30, 0x38};
        int[] operations = {0x500, 0x700, 0x400, 0x100, 0x800, 0x180};
        for (int row = 0; row < 6; row++) {
            int operation = operations[row];
            int opcode = 640 + rows[row];
            table[opcode] = operation | 0x2B;
            table[opcode + 1] = operation | 0x09;
            table[opcode + 2] = operation | 0x23;
            table[opcode + 3] = operation | 0x01;
            table[opcode + 4] = 6768 << 16 | operation | 0x26;
            table[opcode + 5] = 6768 << 16 | operation | 0x04;
            // The immediate groups 80, 81 and 83 share the row's operation: /0 ADD, /1 OR, /4 AND,
            // /5 SUB, /6 XOR, /7 CMP.
            int group = 768 + 8 * new int[] {0, 1, 4, 5, 6, 7}[row];
            table[group] = operation | 0x26;
            table[group + 1] = operation | 0x04;
            table[group + 2] = operation | 0x24;
        }
        table[640 + (byte) 0x80] = 768 << 16 | 1;
        table[640 + (byte) 0x81] = 769 << 16 | 1;
        table[640 + (byte) 0x83] = 770 << 16 | 1;
        table[640 + (byte) 0x84] = 0x04AB;
        table[640 + (byte) 0x85] = 0x0489;
        table[640 + (byte) 0xA8] = 6768 << 16 | 0x04A6;
        table[640 + (byte) 0xA9] = 6768 << 16 | 0x0484;

        // Operations 11 and 9 increment and decrement. FE and FF are groups; FF also holds
        // /2 CALL (operation 21 with a negative low byte), /4 JMP (13) and /6 PUSH (19).
        table[640 + (byte) 0xFE] = 774 << 16 | 1;
        table[774] = 0x0B2A;
        table[782] = 0x092A;
        table[640 + (byte) 0xFF] = 775 << 16 | 1;
        table[775] = 0x0B08;
        table[783] = 0x0908;
        table[791] = 0x1580;
        table[807] = 0x0D00;
        table[823] = 0x1308;

        // Shift groups C0, C1, D0, D1, D2, D3 have bases 832 to 837, so /4 lands from 864 (left)
        // and /5, /7 from 872 (right); a negative low byte makes /7 arithmetic. The count is an
        // immediate byte, the constant 1 at 2048, or CL.
        memory[2048] = 1;
        int[] counts = {0x26, 0x24, 2048 << 16 | 0x2A, 2048 << 16 | 0x28, 6776 << 16 | 0x2A, 6776 << 16 | 0x28};
        int[] shiftOpcodes = {0xC0, 0xC1, 0xD0, 0xD1, 0xD2, 0xD3};
        for (int shift = 0; shift < 6; shift++) {
            table[640 + (byte) shiftOpcodes[shift]] = (832 + shift) << 16 | 1;
            table[832 + shift + 32] = counts[shift] | 0x0C00;
            table[832 + shift + 40] = counts[shift] | 0x0C00;
            table[832 + shift + 56] = counts[shift] | 0x0C80;
        }

        // Operation 14 multiplies (0x40) or divides. The F6 and F7 groups have bases 772 and 773;
        // the code fixes 805, 813, 821 and 829 for MUL, IMUL, DIV and IDIV. NOT and NEG multiply
        // by the constant -1 at 2052: a negative low byte stores the product minus one, which is
        // NOT, and a positive one stores it with sign and zero flags, which is NEG. The byte
        // forms of MUL, IMUL, DIV and IDIV have no path in the code and stay stops.
        memory[2052] = memory[2053] = memory[2054] = memory[2055] = -1;
        table[640 + (byte) 0xF6] = 772 << 16 | 1;
        table[772] = 0x04A6;
        table[788] = 2052 << 16 | 0x0ECA;
        table[796] = 2052 << 16 | 0x0E4A;
        table[640 + (byte) 0xF7] = 773 << 16 | 1;
        table[773] = 0x0484;
        table[789] = 2052 << 16 | 0x0EC8;
        table[797] = 2052 << 16 | 0x0E48;
        table[805] = table[813] = 6768 << 16 | 0x0E40;
        table[821] = table[829] = 6768 << 16 | 0x0E00;
        // IMUL r32, r/m32 is entry 3793; the three-operand forms take the immediate.
        table[1024 + (byte) 0xAF] = 3793;
        table[640 + 0x69] = 0x0E45;
        table[640 + 0x6B] = 0x0E65;

        // Stack: operation 18 pushes the immediate, 19 the operand, 20 pops, 21 returns or, with
        // a negative low byte, calls.
        for (int register = 0; register < 8; register++) {
            int slot = 6768 + 8 * register;
            table[640 + 0x40 + register] = slot << 16 | 0x0B00;
            table[640 + 0x48 + register] = slot << 16 | 0x0900;
            table[640 + 0x50 + register] = slot << 16 | 0x1300;
            table[640 + 0x58 + register] = slot << 16 | 0x1400;
        }
        table[640 + 0x68] = 0x1204;
        table[640 + 0x6A] = 0x1224;
        table[640 + (byte) 0x8F] = 0x1409;
        table[640 + (byte) 0xE8] = 0x1584;
        table[640 + (byte) 0xC3] = 0x1500;
        table[640 + (byte) 0xC2] = 0x1504;
        table[640 + (byte) 0xEB] = 0x0D24;
        table[640 + (byte) 0xE9] = 0x0D04;
        // Operation 15 on opcode E2 is LOOP.
        table[640 + (byte) 0xE2] = 0x0F24;

        // Conditional jumps, by condition pair: the high half masks the flags (carry 1, zero 64,
        // sign 128, overflow 2048), and bits 8 to 15, here 8, are taken off them when the sign
        // flag is set, so that the overflow bit becomes sign xor overflow. The even opcode of a
        // pair jumps on a nonzero masked value and the odd one on zero. The mask's top bit makes
        // the short entry negative, which is what marks it as a jump. Parity is not kept in the
        // flags, so JP and JNP stay stops where the code lets them.
        int[] conditions = {0x8800 << 16, 0x8001 << 16, 0x8040 << 16, 0x8041 << 16, 0x8080 << 16, 0, 0x8800 << 16 | 0x800,
            0x8840 << 16 | 0x800};
        for (int condition = 0; condition < 16; condition++) {
            if (condition >> 1 != 5) {
                table[640 + 0x70 + condition] = table[1024 + (byte) (0x80 + condition)] = conditions[condition >> 1];
                // SETcc takes its masks from the near jump 16 below it.
                table[1024 + (byte) (0x90 + condition)] = 0x1623;
            }
        }

        // String operations: 0 fills (STOS), 2 compares with AL (SCAS), 8 loads into slot 6768
        // (LODS) and 16 copies (MOVS).
        table[640 + (byte) 0xAA] = table[640 + (byte) 0xAB] = 0;
        table[640 + (byte) 0xAC] = table[640 + (byte) 0xAD] = 8;
        table[640 + (byte) 0xAE] = 2;
        table[640 + (byte) 0xA4] = table[640 + (byte) 0xA5] = 16;
    }
}
