/*
 * Checks that an INT stops Machine.run with state saved, that 2 in RUN.memory[2072] lets the next
 * run pass it to HLT, and that 2 in RUN.memory[6798] stops anything from running.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StopResumeTest {
    @Test
    void stopSavesStateAndSkipResumes() {
        Machine.load(
                0x31, 0xC0,                   // xor eax, eax
                0xCD, 0x21,                   // int 21h
                0xB8, 0x07, 0, 0, 0,          // mov eax, 7
                0xF4);                        // hlt
        assertEquals(2, Machine.run());
        // xor is two bytes, so CODE + 2 is the INT's own offset; only the low 24 bits are
        // compared.
        assertEquals(Machine.CODE + 2, Machine.get(6760) & 0xFFFFFF);
        assertEquals(Machine.ZERO, Machine.flags());
        // Without a skip the INT stops again at the same place.
        assertEquals(2, Machine.run());
        RUN.memory[2072] = 2;
        // The 2 + 2 + 5 bytes before it put HLT at offset 9.
        assertEquals(9, Machine.run());
        assertEquals(7, Machine.get(Machine.EAX));
        // The skip value is cleared once used.
        assertEquals(0, RUN.memory[2072]);
    }

    @Test
    void segmentMismatchRunsNothing() {
        Machine.load(0xB8, 0x07, 0, 0, 0, 0xF4);
        RUN.memory[6798] = 2;
        Machine.run();
        assertEquals(0, Machine.get(Machine.EAX));
        assertEquals(Machine.BASE + Machine.CODE, RUN.table[3]);
    }
}
