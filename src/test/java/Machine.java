import java.util.Arrays;

/**
 * Lays out RUN.memory for a test as a caller does: segment words and base, a stack pointer, and
 * code at CODE, with the resume address pointing at it.
 */
final class Machine {
    static final int BASE = 0x10000;
    static final int CODE = 0x1000;
    static final int EAX = 6768;
    static final int ECX = 6776;
    static final int EDX = 6784;
    static final int EBX = 6792;
    static final int ESP = 6800;
    static final int EBP = 6808;
    static final int ESI = 6816;
    static final int EDI = 6824;
    static final int CARRY = 1;
    static final int ZERO = 64;
    static final int SIGN = 128;
    static final int OVERFLOW = 2056;

    static void load(int... code) {
        byte[] memory = RUN.memory;
        Arrays.fill(memory, 6760, 6832, (byte) 0);
        Arrays.fill(memory, BASE, BASE + 0x10000, (byte) 0);
        memory[2072] = 0;
        memory[6782] = memory[6774] = memory[6798] = (byte) (BASE >> 16);
        for (int index = 0; index < code.length; index++) {
            memory[BASE + CODE + index] = (byte) code[index];
        }
        RUN.table[3] = BASE + CODE;
        set(ESP, 0x8000);
    }

    /** Runs to the next stop and returns the stopped opcode's offset from CODE. */
    static int run() {
        VmInterpreter.run();
        return RUN.table[3] - BASE - CODE;
    }

    static void set(int address, int value) {
        for (int index = 0; index < 4; index++) {
            RUN.memory[address + index] = (byte) (value >> 8 * index);
        }
    }

    static int get(int address) {
        byte[] memory = RUN.memory;
        return memory[address] & 0xFF | (memory[address + 1] & 0xFF) << 8 | (memory[address + 2] & 0xFF) << 16 | memory[address + 3] << 24;
    }

    static int flags() {
        return get(6764) & 0xFFFF;
    }
}
