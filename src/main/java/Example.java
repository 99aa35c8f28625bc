/**
 * Runs a few lines of machine code: the first run() stops at the INT 21h, the caller reads the
 * saved stop point, sets the skip byte past the INT and a second run() continues to the HLT.
 */
final class Example {
    public static void main(String[] arguments) {
        byte[] memory = RUN.memory;
        // Base 0x10000: its 24 bits at 6780 to 6782, and the same segment word at 6773 to 6774
        // and 6797 to 6798, or run() does nothing.
        int base = 0x10000;
        memory[6782] = memory[6774] = memory[6798] = (byte) (base >> 16);
        // The stack pointer is an offset from base.
        memory[6801] = (byte) 0x80;
        int[] code = {
            0xB8, 0x05, 0x00, 0x00, 0x00, // mov eax, 5
            0xB9, 0x07, 0x00, 0x00, 0x00, // mov ecx, 7
            0x01, 0xC8,                   // add eax, ecx
            0xCD, 0x21,                   // int 21h
            0xF7, 0xE1,                   // mul ecx
            0xF4,                         // hlt
        };
        int start = base + 0x100;
        for (int index = 0; index < code.length; index++) {
            memory[start + index] = (byte) code[index];
        }
        RUN.table[3] = start;
        VmInterpreter.run();
        System.out.printf("stopped at offset 0x%X (opcode 0x%02X)%n", read(6760) & 0xFFFFFF, memory[RUN.table[3]] & 0xFF);
        printRegisters();
        // The INT is two bytes long; the next run() adds the skip to the saved start.
        memory[2072] = 2;
        VmInterpreter.run();
        System.out.printf("stopped at offset 0x%X (opcode 0x%02X)%n", read(6760) & 0xFFFFFF, memory[RUN.table[3]] & 0xFF);
        printRegisters();
    }

    private static void printRegisters() {
        String[] names = {"eax", "ecx", "edx", "ebx", "esp", "ebp", "esi", "edi"};
        StringBuilder line = new StringBuilder();
        for (int register = 0; register < 8; register++) {
            line.append(String.format("%s=%08X ", names[register], read(6768 + 8 * register)));
        }
        System.out.println(line.append(String.format("flags=%04X", read(6764) & 0xFFFF)));
    }

    private static int read(int address) {
        byte[] memory = RUN.memory;
        return memory[address] & 0xFF | (memory[address + 1] & 0xFF) << 8 | (memory[address + 2] & 0xFF) << 16 | memory[address + 3] << 24;
    }
}
