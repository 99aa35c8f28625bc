/**
 * Interprets an x86-style instruction stream held in RUN.memory, decoding ModR/M and SIB operand
 * bytes, until it reaches an operation it stops on. The same byte array holds the register slots,
 * eight bytes apart from 6768; the slot at 6800 serves as the stack pointer. Memory operands,
 * stack accesses and string pointers are offsets from a base built from bytes 6780 to 6782.
 * RUN.table supplies a decode entry per opcode and keeps the resume address at index 3. Each loop
 * pass fetches an opcode, resolves prefixes and operands through nested labeled blocks, runs the
 * operation selected by bits 8 to 15 of its entry, stores the result by width and updates flags.
 * On stopping it saves the instruction start and the flags, so a later call resumes at that
 * instruction.
 */
final class VmInterpreter {
    /**
     * Takes no arguments and returns nothing: all input and output passes through RUN.memory and
     * RUN.table.
     */
    public static final void run() {
        // Multi-byte values are little-endian. Four-byte reads combine the (char) of the low two
        // bytes, the third byte shifted left 24 then right 8 so it lands unsigned in bits 16 to
        // 23, and the fourth byte in bits 24 to 31. Three-byte reads shift the third byte by 16,
        // which sign-extends it into the top byte.
        byte[] memory = RUN.memory;
        // Reused throughout: first the segment word compared below, later effective addresses,
        // string pointers and operation results.
        int value;
        // Runs only while the three stored segment words agree
        if ((value = (char) (memory[6781] << 8) | memory[6782] << 16) == ((char) (memory[6797] << 8) | memory[6798] << 16)
                && value == ((char) (memory[6773] << 8) | memory[6774] << 16)) {
            // Byte 6781 fills bits 8 to 15 of the checked word and byte 6782, sign-extended, fills
            // bits 16 and up; the low byte comes from 6780. Stored offsets have base added when
            // read and subtracted when written back.
            int base = value | memory[6780] & 0xff;
            int[] table;
            // eip is an absolute index into memory: the resume address at table index 3 plus the
            // signed byte at 2072, which the stop path clears. One-byte opcodes use entries at 640
            // + opcode, and because opcode is a signed byte these are indices 512 to 767.
            int eip = (table = RUN.table)[3] + memory[2072];
            // Only the stop path writes flags back. Bit 0 holds the carry computed by the
            // arithmetic and shift paths. 128 is added for a negative result, 64 for zero and 2056
            // for a signed overflow.
            int flags = memory[6764] & 0xff | memory[6765] << 8;
            // operation and sibByte outlive one instruction: operation, the last one run, also
            // carries a prefix byte into the next opcode, and sibByte passes the reg-field address
            // from the immediate path to the three-operand multiply.
            int operation = 0;
            int sibByte = 0;
            // Decodes and executes one instruction per iteration
            mainLoop: while (true) {
                // Start of the current instruction. The stop path saves it so the instruction can
                // be resumed, and opcode -16 begins its step sequence here.
                int instructionStart = eip;
                int opcode = memory[eip];
                // Every instruction is taken to be at least two bytes. The second byte becomes
                // ModR/M, immediate, offset or second opcode byte, and one-byte instructions step
                // eip back later.
                eip += 2;
                int modRMOpcode = memory[eip - 1];
                // Operand-size selector: 1 means 32-bit and prefix 102 sets -1 for 16-bit.
                // operandSize >= (opInfo & 2) holds only for a 32-bit operation without the byte
                // flag in bit 1. Within the rest, operandSize >= 0 then separates byte from
                // 16-bit.
                int operandSize = 1;
                // Ends up as the destination: a register slot, a memory address with base added,
                // or the fixed address from the high half of a table entry.
                int workingAddress = 0;
                // The labels serve as jump targets. break readImmediate completes an immediate,
                // break execute enters operation dispatch, and break storeModRM or storeOperand
                // writes modRMOpcode back by size. break storeValue writes value back.
                storeValue: {
                    storeOperand: {
                        int opInfo;
                        execute: {
                            readImmediate: {
                                // Bit 0 marks an opcode followed by ModR/M; those skip this branch
                                // and use the byte already fetched. A negative entry is a short
                                // conditional jump.
                                if (((opInfo = table[opcode + 640]) & 1) == 0) {
                                    if (opInfo < 0) {
                                        // Branch test shared by the near jumps and the set-byte
                                        // path, with the high 16 bits of opInfo masking flag bits.
                                        // A shift by -1 is a shift by 31. An even opcode therefore
                                        // gives 0 and jumps when the masked value is nonzero. An
                                        // odd opcode gives Integer.MIN_VALUE, and MIN_VALUE minus
                                        // a positive value wraps positive, so it jumps only when
                                        // the masked value is zero.
                                        if ((opcode << -1) - (flags - ((byte) flags & opInfo) & opInfo >>> 16) < 0) {
                                            // The signed offset is relative to the following
                                            // instruction, because eip is already past both bytes;
                                            // an offset of -2 repeats this jump.
                                            eip += modRMOpcode;
                                        }
                                        continue;
                                    }
                                    while (true) {
                                        // Entry 32 marks a prefix byte. The next byte becomes the
                                        // opcode and its entry is fetched, so several prefixes can
                                        // chain through this loop.
                                        if (opInfo == 32) {
                                            if (opcode != 102) {
                                                // Opcode -16 runs a packed step sequence starting at
                                                // this instruction, using the table array as working
                                                // registers, until a mode 0 step sets eip.
                                                if (opcode == -16) {
                                                    int address = instructionStart;
                                                    while (true) {
                                                        // Each step reads bytes 2 to 7 past its start and
                                                        // then advances by six, so its last two bytes are
                                                        // the next step's first two, which are not read as a
                                                        // mode. Byte 3 indexes the table for a value and
                                                        // byte 4 is a signed addend to it.
                                                        int mode = memory[address + 2];
                                                        int registerValue = table[memory[address + 3]];
                                                        address += 6;
                                                        value = registerValue + memory[address - 2];
                                                        // Negative modes are raised by 96. A mode still
                                                        // negative is a compare-and-skip step. Modes from
                                                        // -96 to -1 first replace the value with the
                                                        // four-byte word at that address and then act as
                                                        // modes 0 to 95.
                                                        if (mode < 0) {
                                                            mode += 96;
                                                            if (mode < 0) {
                                                                // Both shift counts are masked to five bits. On
                                                                // equality, the table entry named by byte 7 is added
                                                                // to the step address, skipping ahead; otherwise the
                                                                // next step follows.
                                                                if (value == table[memory[address - 1]] << mode >> memory[address]) {
                                                                    address += table[memory[address + 1]];
                                                                }
                                                                continue;
                                                            }
                                                            value = (char) (memory[value] & 0xff | memory[value + 1] << 8)
                                                                    | memory[value + 2] << 24 >>> 8 | memory[value + 3] << 24;
                                                        }
                                                        // Modes above 4 store the value shifted right by
                                                        // mode, masked to five bits, at a table value plus a
                                                        // signed byte. Modes up to 32 store one byte and
                                                        // higher modes three; for example mode 40 stores
                                                        // value >> 8 as three bytes.
                                                        if (mode > 4) {
                                                            int target;
                                                            int shifted;
                                                            memory[target = table[memory[address - 1]] + memory[address]] = (byte) (shifted = value >> mode);
                                                            if (mode > 32) {
                                                                memory[target + 1] = (byte) (shifted >> 8);
                                                                memory[target + 2] = (byte) (shifted >> 16);
                                                            }
                                                            continue;
                                                        }
                                                        // Modes 0 to 4 write a table entry. Mode 2 adds
                                                        // another entry to the value shifted right unsigned.
                                                        // The other modes shift left by byte 6 and then
                                                        // arithmetic-right by byte 7, which truncates and
                                                        // sign-extends.
                                                        table[memory[address - 1]] = mode == 2 ? table[memory[address]] + (value >>> memory[address + 1])
                                                                : value << memory[address] >> memory[address + 1];
                                                        // Mode 0 ends the sequence: the value becomes the
                                                        // absolute eip and normal decoding resumes.
                                                        if (mode == 0) {
                                                            eip = value;
                                                            continue mainLoop;
                                                        }
                                                    }
                                                }
                                                // Other prefix bytes are kept in operation, which the
                                                // string operations later offset by 13.
                                                operation = opcode;
                                            } else {
                                                // Prefix 102 switches this instruction to 16-bit
                                                // operands.
                                                operandSize = -1;
                                            }
                                            opcode = modRMOpcode;
                                            // If the new opcode takes no ModR/M byte, the byte
                                            // after it is fetched and the loop re-dispatches on
                                            // the new entry. Otherwise control falls to the ModR/M
                                            // fetch.
                                            if (((opInfo = table[modRMOpcode + 640]) & 1) == 0) {
                                                modRMOpcode = memory[eip++];
                                                continue;
                                            }
                                        } else {
                                            // Entry 512 escapes to a second opcode byte, handled
                                            // after this branch; any other entry is a one-byte
                                            // instruction without ModR/M.
                                            if (opInfo != 512) {
                                                // The high 16 bits of such an entry give a fixed
                                                // operand address, used as the destination.
                                                workingAddress = opInfo >>> 16;
                                                // Bit 2 means an immediate follows, and its first
                                                // byte is already fetched, so eip is not stepped
                                                // back. With bit 5 also set that byte is the whole
                                                // immediate; otherwise the rest is read at the
                                                // immediate step.
                                                if ((opInfo & 4) != 0) {
                                                    if ((opInfo & 0x20) == 0) {
                                                        break readImmediate;
                                                    }
                                                    break execute;
                                                }
                                                // No immediate, so the byte fetched after the opcode
                                                // belongs to the next instruction.
                                                eip--;
                                                // Entries up to 32 are string operations over a
                                                // count, a destination pointer and, for entries
                                                // above 2, a source pointer.
                                                if (opInfo <= 32) {
                                                    modRMOpcode = 1;
                                                    // A stored prefix of -13 gives 0 and one of -14
                                                    // gives -1; either turns the step into a repeat
                                                    // counted by slot 6776. The 0 to 255 values that
                                                    // ordinary operations leave in operation give a
                                                    // positive result and a single element.
                                                    operation += 13;
                                                    if (operation <= 0) {
                                                        workingAddress = 6776;
                                                        // The count is read as three bytes, the top one
                                                        // sign-extended. A zero count skips the instruction
                                                        // with eip already past it.
                                                        if ((modRMOpcode = (char) (memory[6776] & 0xff | memory[6777] << 8)
                                                                | memory[6778] << 16) == 0) {
                                                            continue mainLoop;
                                                        }
                                                    }
                                                    value = 6768;
                                                    // Entry 8 targets register slot 6768 itself; the
                                                    // others use the pointer at 6824 plus base.
                                                    if (opInfo != 8) {
                                                        value = ((char) (memory[6824] & 0xff | memory[6825] << 8)
                                                                | memory[6826] << 24 >>> 8) + base;
                                                    }
                                                    // Copies from the pointer at 6816 plus base. For odd
                                                    // opcodes the count is in elements, scaled by
                                                    // operandSize + 3; for example a count of 3 copies
                                                    // 12 bytes at 32-bit width or 6 at 16-bit.
                                                    if (opInfo > 2) {
                                                        int sourceOffset = (char) (memory[6816] & 0xff | memory[6817] << 8)
                                                                | memory[6818] << 24 >>> 8;
                                                        if ((opcode & 1) != 0) {
                                                            modRMOpcode *= operandSize + 3;
                                                        }
                                                        do {
                                                            // Bytes are copied singly in ascending order, so an
                                                            // overlapping destination above the source repeats
                                                            // the leading bytes.
                                                            memory[value++] = memory[base + sourceOffset++];
                                                        } while (--modRMOpcode > 0);
                                                        // The source pointer is written back as three bytes,
                                                        // leaving the slot's fourth byte as it was.
                                                        memory[6816] = (byte) sourceOffset;
                                                        memory[6817] = (byte) (sourceOffset >> 8);
                                                        memory[6818] = (byte) (sourceOffset >> 16);
                                                        // Opcodes above -85 end here without writing back
                                                        // the destination pointer or the count. Lower
                                                        // opcodes fall through to store both.
                                                        if (opcode > -85) {
                                                            continue mainLoop;
                                                        }
                                                    } else {
                                                        // The fill or compare value is the low byte of slot
                                                        // 6768.
                                                        byte fillByte = memory[6768];
                                                        // Compares successive destination bytes with that
                                                        // byte: flags is -1 on a mismatch and 0 on a match.
                                                        // The loop runs while count remains and flags equals
                                                        // operation, so operation 0 repeats while bytes match
                                                        // and -1 while they differ. A single step has count 1
                                                        // and stops after one byte. The final +64 leaves 64
                                                        // after a match and 63 after a mismatch.
                                                        if (opInfo != 0) {
                                                            do {
                                                                flags = -1;
                                                                if (memory[value++] == fillByte) {
                                                                    flags = 0;
                                                                }
                                                            } while (--modRMOpcode != 0 && flags == operation);
                                                            flags += 64;
                                                        } else if (opcode != -86) {
                                                            do {
                                                                memory[value] = fillByte;
                                                                value += 2;
                                                                memory[value - 1] = memory[6769];
                                                                if (operandSize >= 0) {
                                                                    memory[value] = memory[6770];
                                                                    value += 2;
                                                                    memory[value - 1] = memory[6771];
                                                                }
                                                            } while (--modRMOpcode > 0);
                                                        } else {
                                                            do {
                                                                memory[value++] = fillByte;
                                                            } while (--modRMOpcode > 0);
                                                        }
                                                    }
                                                    // The destination pointer is stored back as a
                                                    // three-byte offset from base.
                                                    memory[6824] = (byte) (value -= base);
                                                    memory[6825] = (byte) (value >> 8);
                                                    memory[6826] = (byte) (value >> 16);
                                                    // A counted repeat writes the remaining count in
                                                    // modRMOpcode back to slot 6776 via storeOperand. It
                                                    // is zero after a full copy or fill and may be
                                                    // nonzero after a compare that stopped early.
                                                    if (operation <= 0) {
                                                        break storeOperand;
                                                    }
                                                    continue mainLoop;
                                                }
                                                // Other one-byte entries go straight to operation
                                                // dispatch.
                                                break execute;
                                            }
                                            // Two-byte opcodes take entries at 1024 + second byte.
                                            // opcode becomes that index, so later comparisons see
                                            // values from 896 to 1151.
                                            opInfo = table[opcode = modRMOpcode + 1024];
                                            // Second bytes -128 to -113 are conditional jumps with
                                            // a four-byte offset, tested as in the short form
                                            // using this byte's low bit.
                                            if (modRMOpcode < -112) {
                                                eip += 4;
                                                if ((modRMOpcode << -1) - (flags - ((byte) flags & opInfo) & opInfo >>> 16) < 0) {
                                                    // The offset is built from the first three offset
                                                    // bytes, the third sign-extended. It is added after
                                                    // eip has passed all four, so it is relative to the
                                                    // next instruction.
                                                    eip += (char) (memory[eip - 4] & 0xff | memory[eip - 3] << 8)
                                                            | memory[eip - 2] << 16;
                                                }
                                                continue mainLoop;
                                            }
                                        }
                                        // Fetch the ModR/M byte after the opcode bytes and any
                                        // prefixes.
                                        modRMOpcode = memory[eip++];
                                        break;
                                    }
                                }
                                // The rm field, bits 0 to 2, selects slot 6768 + 8 × rm. For
                                // example ModR/M 0xC3 has rm 3, giving 24 and slot 6792.
                                value = (modRMOpcode << 3 & 0x38) + 6768;
                                loadOperand: {
                                    immediateOperand: {
                                        // Entries above 65535 are groups. The reg field, bits 3 to
                                        // 5, ORed with the entry's high half picks the real entry,
                                        // whose own high half is the fixed destination.
                                        if (opInfo > 65535) {
                                            workingAddress = (opInfo = table[opcode = modRMOpcode & 0x38 | opInfo >>> 16]) >> 16;
                                            // A byte sign-extends, so 0xC0 to 0xFF (mod 3) are -64
                                            // to -1 and shift to -1. The operand is then the
                                            // register slot itself rather than memory.
                                            if (modRMOpcode >> 6 == -1) {
                                                // Byte-sized entries (bit 1) map fields 4 to 7 onto
                                                // the second byte of slots 0 to 3. For example field
                                                // 5 turns 6808 into 6777, byte 1 of slot 1.
                                                if ((opInfo & 2) != 0 && value >= 6800) {
                                                    value -= 31;
                                                }
                                                if ((opInfo & 4) != 0) {
                                                    break immediateOperand;
                                                }
                                                break loadOperand;
                                            }
                                        } else {
                                            // For ordinary entries the reg field names the other
                                            // operand's slot, adjusted the same way for byte
                                            // operations.
                                            workingAddress = (modRMOpcode & 0x38) + 6768;
                                            if ((opInfo & 2) == 0) {
                                                if (modRMOpcode >> 6 == -1) {
                                                    if ((opInfo & 4) != 0) {
                                                        break immediateOperand;
                                                    }
                                                    break loadOperand;
                                                }
                                            } else {
                                                if (workingAddress >= 6800) {
                                                    workingAddress -= 31;
                                                }
                                                if (modRMOpcode >> 6 == -1) {
                                                    if (value >= 6800) {
                                                        value -= 31;
                                                    }
                                                    break loadOperand;
                                                }
                                            }
                                        }
                                        // Memory operand: rm 4 (slot 6800) means a SIB byte
                                        // follows. Mod 0 with rm 5 means an absolute four-byte
                                        // address. Otherwise the rm slot's value is used, plus
                                        // nothing, a signed byte or four bytes for mod 0, 1 or 2.
                                        addressDone: {
                                            displacement32: {
                                                if (value != 6800) {
                                                    // Masking out the reg field leaves mod and rm, so
                                                    // only mod 0 with rm 5 equals 5. Mod 2 bytes are
                                                    // negative and mod 1 bytes are at least 64.
                                                    if ((modRMOpcode & ~0x38) != 5) {
                                                        value = (char) (memory[value] & 0xff | memory[value + 1] << 8)
                                                                | memory[value + 2] << 24 >>> 8 | memory[value + 3] << 24;
                                                        if (modRMOpcode < 0) {
                                                            break displacement32;
                                                        }
                                                        if (modRMOpcode >= 64) {
                                                            value += memory[eip++];
                                                            break addressDone;
                                                        }
                                                    } else {
                                                        int lowBytes = (char) (memory[eip] & 0xff | memory[eip + 1] << 8)
                                                                | memory[eip + 2] << 24 >>> 8;
                                                        eip += 4;
                                                        value = lowBytes | memory[eip - 1] << 24;
                                                    }
                                                    // Entry 25 stores the computed address itself,
                                                    // without base, through storeValue. All other
                                                    // entries add base to reach memory.
                                                    if (opInfo != 25) {
                                                        if ((opInfo & 4) != 0) {
                                                            value += base;
                                                            break immediateOperand;
                                                        }
                                                        value += base;
                                                        break loadOperand;
                                                    }
                                                    break storeValue;
                                                }
                                                int indexAddress;
                                                // Index field 4 means no index. Otherwise the index
                                                // slot is shifted left by the top two SIB bits, so
                                                // scale bits 2 multiply it by 4.
                                                if ((indexAddress = ((sibByte = memory[eip++]) & 0x38) + 6768) != 6800) {
                                                    value = ((char) (memory[indexAddress] & 0xff | memory[indexAddress + 1] << 8)
                                                            | memory[indexAddress + 2] << 24 >>> 8 | memory[indexAddress + 3] << 24)
                                                            << (sibByte >> 6 & 3);
                                                } else {
                                                    value = 0;
                                                }
                                                // By precedence this is ((7 - mod) & sibByte) == 5.
                                                // Mod 0 tests the base field alone, so base 5 takes
                                                // a four-byte displacement instead of a base
                                                // register. Mod 1 gives mask 6 and mod 2, whose byte
                                                // shifts to -2, mask 9, and neither mask can yield
                                                // 5.
                                                if ((7 - (modRMOpcode >> 6) & sibByte) == 5) {
                                                    break displacement32;
                                                }
                                                int baseRegister;
                                                value += (char) (memory[baseRegister = ((sibByte & 7) << 3) + 6768] & 0xff | memory[baseRegister + 1] << 8)
                                                        | memory[baseRegister + 2] << 24 >>> 8 | memory[baseRegister + 3] << 24;
                                                // After the base register, mod 1 adds a signed byte,
                                                // mod 0 adds nothing and mod 2 falls to the
                                                // four-byte displacement.
                                                if (modRMOpcode >= 64) {
                                                    value += memory[eip++];
                                                    break addressDone;
                                                }
                                                if (modRMOpcode >= 0) {
                                                    break addressDone;
                                                }
                                            }
                                            int lowWord = (char) (memory[eip] & 0xff | memory[eip + 1] << 8) | memory[eip + 2] << 24 >>> 8;
                                            eip += 4;
                                            value += lowWord | memory[eip - 1] << 24;
                                        }
                                        // Same outcomes as the non-SIB forms: entry 25 stores the
                                        // address; otherwise base is added and either the operand
                                        // is loaded or an immediate is read.
                                        if (opInfo == 25) {
                                            break storeValue;
                                        }
                                        if ((opInfo & 4) == 0) {
                                            value += base;
                                            break loadOperand;
                                        }
                                        value += base;
                                    }
                                    // An immediate follows the ModR/M bytes. The reg-field address
                                    // is parked in sibByte, and the operand address becomes the
                                    // destination. Bit 5 keeps the byte fetched here as a
                                    // sign-extended one-byte immediate.
                                    modRMOpcode = memory[eip++];
                                    sibByte = workingAddress;
                                    workingAddress = value;
                                    if ((opInfo & 0x20) != 0) {
                                        break execute;
                                    }
                                    break readImmediate;
                                }
                                // With bit 3 clear, the rm operand is the source and the reg
                                // address stays the destination. With bit 3 set, the reg operand
                                // is the source and the rm address the destination. Bit 5 reads
                                // one sign-extended byte instead of four.
                                if ((opInfo & 8) == 0) {
                                    modRMOpcode = memory[value];
                                    if ((opInfo & 0x20) == 0) {
                                        modRMOpcode = (char) (modRMOpcode & 0xff | memory[value + 1] << 8) | memory[value + 2] << 24 >>> 8
                                                | memory[value + 3] << 24;
                                    }
                                    break execute;
                                }
                                modRMOpcode = memory[workingAddress];
                                if ((opInfo & 0x20) == 0) {
                                    modRMOpcode = (char) (modRMOpcode & 0xff | memory[workingAddress + 1] << 8) | memory[workingAddress + 2] << 24 >>> 8
                                            | memory[workingAddress + 3] << 24;
                                }
                                workingAddress = value;
                                break execute;
                            }
                            // Completes a four-byte immediate whose first byte is already in
                            // modRMOpcode. eip advances 3 at 32-bit width but only 1 at 16-bit, so
                            // there the upper two bytes come from what follows.
                            modRMOpcode = (char) (modRMOpcode & 0xff | memory[eip] << 8) | memory[eip + 1] << 24 >>> 8 | memory[eip + 2] << 24;
                            eip += operandSize + 2;
                        }
                        storeModRM: {
                            // Bits 8 to 15 of the entry select the operation. Zero is a plain move
                            // by size, and values below 18 share the sized stores below. Values 18
                            // to 21 are stack operations and 22 is set-byte; larger values are
                            // widening loads.
                            if ((operation = (char) opInfo >> 8) != 0) {
                                if (operation < 18) {
                                    // Each Store label writes one, two or four bytes and falls
                                    // into its flag step, which adds 128 for negative and 64 for
                                    // zero at that width. Breaking to a Flags label skips the
                                    // store.
                                    dwordFlags: {
                                        dwordStore: {
                                            byteFlags: {
                                                byteStore: {
                                                    wordFlags: {
                                                        wordStore: {
                                                            sizeDispatch: {
                                                                if (operation > 8) {
                                                                    if (operation <= 12) {
                                                                        if (operation != 12) {
                                                                            // Values 9 to 11 add operation - 10, so 9 decrements
                                                                            // and 11 increments. Only bit 0 of flags survives,
                                                                            // keeping the earlier carry.
                                                                            value = ((char) (memory[workingAddress] & 0xff | memory[workingAddress + 1] << 8)
                                                                                    | memory[workingAddress + 2] << 24 >>> 8
                                                                                    | memory[workingAddress + 3] << 24) + operation - 10;
                                                                            flags &= 1;
                                                                            if ((opInfo & 2) == 0) {
                                                                                if (operandSize >= 0) {
                                                                                    break dwordStore;
                                                                                }
                                                                                break wordStore;
                                                                            }
                                                                            break byteStore;
                                                                        }
                                                                        // Shift by the count in modRMOpcode. Int shift
                                                                        // counts are masked to five bits, which the carry
                                                                        // expressions rely on.
                                                                        int operand = (char) (memory[workingAddress] & 0xff
                                                                                | memory[workingAddress + 1] << 8)
                                                                                | memory[workingAddress + 2] << 24 >>> 8
                                                                                | memory[workingAddress + 3] << 24;
                                                                        // Indices 872 and above shift right, taking the
                                                                        // carry as the bit at count - 1. A negative low byte
                                                                        // of the entry selects an arithmetic shift at the
                                                                        // operand's width.
                                                                        if (opcode >= 872) {
                                                                            flags = operand >> modRMOpcode - 1 & 1;
                                                                            if ((opInfo & 2) == 0) {
                                                                                if (operandSize >= 0) {
                                                                                    if ((byte) opInfo >= 0) {
                                                                                        value = operand >>> modRMOpcode;
                                                                                        break dwordStore;
                                                                                    }
                                                                                    value = operand >> modRMOpcode;
                                                                                    break dwordStore;
                                                                                }
                                                                                if ((byte) opInfo >= 0) {
                                                                                    value = (char) operand >> modRMOpcode;
                                                                                    break wordStore;
                                                                                }
                                                                                value = (short) operand >> modRMOpcode;
                                                                                break wordStore;
                                                                            }
                                                                            if ((byte) opInfo >= 0) {
                                                                                value = (operand & 0xff) >> modRMOpcode;
                                                                                break byteStore;
                                                                            }
                                                                            value = (byte) operand >> modRMOpcode;
                                                                            break byteStore;
                                                                        }
                                                                        // Left shift: operand >> -count shifts right by 32 -
                                                                        // count, giving the last bit out of 32 bits. Byte
                                                                        // and 16-bit widths read the carry from bit 8 or 16
                                                                        // of the result; for example 0x80 shifted left 1
                                                                        // gives 0x100 and carry 1.
                                                                        flags = operand >> -modRMOpcode & 1;
                                                                        value = operand << modRMOpcode;
                                                                        if (operandSize < (opInfo & 2)) {
                                                                            flags = value >> 8 & 1;
                                                                            if (operandSize < 0) {
                                                                                flags = value >> 16 & 1;
                                                                                break wordStore;
                                                                            }
                                                                            break byteStore;
                                                                        }
                                                                        break dwordStore;
                                                                    }
                                                                    divideError: {
                                                                        // 13 handles jumps and absolute moves, 14 multiply
                                                                        // and divide, and 15 with opcode -30 a counted loop.
                                                                        // Every other value from 15 to 17 stops the
                                                                        // interpreter.
                                                                        if (operation <= 14) {
                                                                            if (operation != 14) {
                                                                                // Opcode values -32 to -1 jump relative to the next
                                                                                // instruction; non-negative values jump to base plus
                                                                                // the operand.
                                                                                if (opcode >= -32) {
                                                                                    if (opcode < 0) {
                                                                                        eip += modRMOpcode;
                                                                                        continue;
                                                                                    }
                                                                                    eip = base + modRMOpcode;
                                                                                    continue;
                                                                                }
                                                                                // Below -32 the operand is an offset from base.
                                                                                // Opcodes from -94 upward copy slot 6768 into that
                                                                                // memory; lower ones copy the memory into the fixed
                                                                                // destination, by width.
                                                                                int source = modRMOpcode + base;
                                                                                if (opcode >= -94) {
                                                                                    workingAddress = source;
                                                                                    source = 6768;
                                                                                }
                                                                                memory[workingAddress] = memory[source];
                                                                                if ((opInfo & 2) == 0) {
                                                                                    memory[workingAddress + 1] = memory[source + 1];
                                                                                    if (operandSize >= 0) {
                                                                                        memory[workingAddress + 2] = memory[source + 2];
                                                                                        memory[workingAddress + 3] = memory[source + 3];
                                                                                        continue;
                                                                                    }
                                                                                    // After a 16-bit copy eip moves two more bytes. The
                                                                                    // address field is four bytes, but the immediate
                                                                                    // step advanced past only two.
                                                                                    eip += 2;
                                                                                }
                                                                                continue;
                                                                            }
                                                                            // Divide and widening multiply use the operand at
                                                                            // workingAddress and the value in modRMOpcode. Slot
                                                                            // 6784 supplies the dividend's high part and
                                                                            // receives the remainder or the high product.
                                                                            int operand = (char) (memory[workingAddress] & 0xff
                                                                                    | memory[workingAddress + 1] << 8)
                                                                                    | memory[workingAddress + 2] << 24 >>> 8
                                                                                    | memory[workingAddress + 3] << 24;
                                                                            int upper;
                                                                            divideDone: {
                                                                                // Bit 6 clear means divide. Index 829 divides signed
                                                                                // and any other index unsigned.
                                                                                if ((opInfo & 0x40) == 0) {
                                                                                    int high = (char) (memory[6784] & 0xff
                                                                                            | memory[6785] << 8) | memory[6786] << 24 >>> 8
                                                                                            | memory[6787] << 24;
                                                                                    // 16-bit: the dividend is the operand's low 16 bits
                                                                                    // under the high slot, and upper is dividend -
                                                                                    // divisor × quotient. Only its low two bytes are
                                                                                    // stored below.
                                                                                    if (operandSize < 0) {
                                                                                        // A zero divisor stops here as on the 32-bit path.
                                                                                        if ((char) modRMOpcode == 0) {
                                                                                            break divideError;
                                                                                        }
                                                                                        int dividend;
                                                                                        upper = (dividend = (char) operand | high << 16) - modRMOpcode
                                                                                                * (value = opcode == 829 ? dividend / (short) modRMOpcode
                                                                                                : (int) ((dividend & 0xffffffffL) / (char) modRMOpcode));
                                                                                    } else {
                                                                                        // 32-bit: a 64-bit dividend with the high slot above
                                                                                        // the operand.
                                                                                        long dividend = operand & 0xffffffffL | (long) high << 32;
                                                                                        long divisor = modRMOpcode;
                                                                                        // A zero divisor reaching here stops the interpreter
                                                                                        // at this instruction's start instead of dividing.
                                                                                        if (modRMOpcode == 0) {
                                                                                            break divideError;
                                                                                        }
                                                                                        if (opcode != 829) {
                                                                                            divisor = modRMOpcode & 0xffffffffL;
                                                                                            // An unsigned dividend whose top bit is set cannot
                                                                                            // be a positive long, so it takes the loop below.
                                                                                            if (high < 0) {
                                                                                                // Bitwise long division when the dividend does not fit a signed long
                                                                                                upper = 0;
                                                                                                // upper is the running remainder and dividend shifts
                                                                                                // left each step, gaining a quotient bit, so after
                                                                                                // 64 steps it holds the quotient. previous < 0
                                                                                                // catches a remainder that overflowed 32 bits, which
                                                                                                // must exceed the divisor.
                                                                                                int bitCount = 64;
                                                                                                do {
                                                                                                    int previous = upper;
                                                                                                    upper <<= 1;
                                                                                                    if (dividend < 0L) {
                                                                                                        upper++;
                                                                                                    }
                                                                                                    dividend += dividend;
                                                                                                    if (previous < 0 || (upper & 0xffffffffL) >= divisor) {
                                                                                                        upper = (int) (upper - divisor);
                                                                                                        dividend += 1L;
                                                                                                    }
                                                                                                } while (--bitCount != 0);
                                                                                                value = (int) dividend;
                                                                                                memory[6786] = (byte) (upper >> 16);
                                                                                                memory[6787] = (byte) (upper >> 24);
                                                                                                break divideDone;
                                                                                            }
                                                                                        }
                                                                                        // The int arithmetic yields the remainder's low 32
                                                                                        // bits, which hold it exactly because it fits in 32
                                                                                        // bits. Its upper two bytes go to 6786 and 6787, the
                                                                                        // lower two are stored below.
                                                                                        upper = operand - modRMOpcode * (value = (int) (dividend / divisor));
                                                                                        memory[6786] = (byte) (upper >> 16);
                                                                                        memory[6787] = (byte) (upper >> 24);
                                                                                    }
                                                                                } else {
                                                                                    // Bit 6 set means multiply; the low 32 bits of the
                                                                                    // product come first.
                                                                                    value = operand * modRMOpcode;
                                                                                    // 3793 stores the low product at the current
                                                                                    // destination. Lower entries store it at the
                                                                                    // reg-field address parked in sibByte.
                                                                                    if (opInfo <= 3793) {
                                                                                        if (opInfo != 3793) {
                                                                                            workingAddress = sibByte;
                                                                                        }
                                                                                        break storeValue;
                                                                                    }
                                                                                    // Below index 805, a negative low byte stores
                                                                                    // product - 1 through storeModRM. Otherwise the
                                                                                    // product takes the sized store with flags first
                                                                                    // cleared.
                                                                                    if (opcode < 805) {
                                                                                        if ((byte) opInfo < 0) {
                                                                                            modRMOpcode = value - 1;
                                                                                            break storeModRM;
                                                                                        }
                                                                                        flags = 0;
                                                                                        break sizeDispatch;
                                                                                    }
                                                                                    // Indices 805 and up give a double-width product.
                                                                                    // signMask is negative above 812 and keeps sign
                                                                                    // extension, giving a signed product; 805 to 812
                                                                                    // give 0xffff, zero-extending the factors. For
                                                                                    // example index 813 gives -1 | 0xffff = -1.
                                                                                    int signMask = 812 - opcode | 0xffff;
                                                                                    if (operandSize < 0) {
                                                                                        upper = (value = (signMask & (short) operand)
                                                                                                * (signMask & (short) modRMOpcode)) >> 16;
                                                                                    } else {
                                                                                        long wideMask;
                                                                                        // Widened to long, -1 stays all ones and 0xffff
                                                                                        // becomes 0xffffffff. upper takes the high 32 bits
                                                                                        // of the 64-bit product.
                                                                                        upper = (int) (((wideMask = signMask | 0xffffffffL) & operand)
                                                                                                * (wideMask & modRMOpcode) >> 32);
                                                                                        memory[6786] = (byte) (upper >> 16);
                                                                                        memory[6787] = (byte) (upper >> 24);
                                                                                    }
                                                                                }
                                                                            }
                                                                            // Low two bytes of the remainder or high product;
                                                                            // the quotient or low product then goes to the
                                                                            // destination via storeValue.
                                                                            memory[6784] = (byte) upper;
                                                                            memory[6785] = (byte) (upper >> 8);
                                                                            break storeValue;
                                                                        }
                                                                        // Loop on the low 16 bits of slot 6776. The low byte
                                                                        // is decremented, and a borrow to -1 decrements the
                                                                        // next byte; the jump is taken while either byte is
                                                                        // nonzero. For example 0x0100 becomes 0x00FF and
                                                                        // jumps.
                                                                        if (opcode == -30) {
                                                                            byte counter = (byte) (memory[6776] - 1);
                                                                            memory[6776] = counter;
                                                                            value = counter;
                                                                            if (counter == -1) {
                                                                                memory[6777]--;
                                                                            }
                                                                            if ((value | memory[6777]) != 0) {
                                                                                eip += modRMOpcode;
                                                                            }
                                                                            continue;
                                                                        }
                                                                    }
                                                                    // Save the interpreter state and stop
                                                                    table[3] = instructionStart;
                                                                    int offset;
                                                                    // The saved point is the unexecuted instruction's
                                                                    // start, as an absolute address in the table and as
                                                                    // a base offset in 6760 to 6762. Clearing 2072 makes
                                                                    // the next call start exactly there.
                                                                    memory[6760] = (byte) (offset = instructionStart - base);
                                                                    memory[6761] = (byte) (offset >> 8);
                                                                    memory[6762] = (byte) (offset >> 16);
                                                                    memory[6764] = (byte) flags;
                                                                    memory[6765] = (byte) (flags >> 8);
                                                                    memory[2072] = 0;
                                                                    return;
                                                                }
                                                                // Values 1 to 3 subtract the source from the
                                                                // destination and 4 is a bitwise and. A negative low
                                                                // byte of the entry keeps only the flags.
                                                                if (operation <= 4) {
                                                                    if (operation != 4) {
                                                                        // 32-bit borrow is the top bit of (a >>> 1) + sign(a
                                                                        // - b) - (b >>> 1), computed without overflow.
                                                                        // Comparing long and int differences detects signed
                                                                        // overflow. For example 1 - 2 gives borrow 1 and no
                                                                        // overflow.
                                                                        if (operandSize >= (opInfo & 2)) {
                                                                            int operand;
                                                                            flags = ((operand = (char) (memory[workingAddress] & 0xff
                                                                                    | memory[workingAddress + 1] << 8)
                                                                                    | memory[workingAddress + 2] << 24 >>> 8
                                                                                    | memory[workingAddress + 3] << 24) >>> 1)
                                                                                    + (operand - modRMOpcode >> -1) - (modRMOpcode >>> 1) >>> -1;
                                                                            if ((long) operand - modRMOpcode != (value = operand - modRMOpcode)) {
                                                                                flags += 2056;
                                                                            }
                                                                            if ((byte) opInfo < 0) {
                                                                                break dwordFlags;
                                                                            }
                                                                            break dwordStore;
                                                                        }
                                                                        // Byte subtract: (char) maps sign-extended bytes
                                                                        // 0x80 to 0xFF onto 0xFF80 to 0xFFFF, keeping
                                                                        // unsigned order, so the difference's sign is the
                                                                        // borrow. Overflow is a result unequal to its byte
                                                                        // cast.
                                                                        byte operandByte = memory[workingAddress];
                                                                        if (operandSize >= 0) {
                                                                            flags = (char) operandByte - (char) modRMOpcode >>> -1;
                                                                            if ((value = operandByte - modRMOpcode) != (byte) value) {
                                                                                flags += 2056;
                                                                            }
                                                                            if ((byte) opInfo < 0) {
                                                                                break byteFlags;
                                                                            }
                                                                            break byteStore;
                                                                        }
                                                                        // 16-bit subtract, built the same way from the low
                                                                        // two bytes.
                                                                        int operand;
                                                                        flags = (char) (operand = operandByte & 0xff | memory[workingAddress + 1] << 8)
                                                                                - (char) modRMOpcode >>> -1;
                                                                        if ((value = operand - (short) modRMOpcode) != (short) value) {
                                                                            flags += 2056;
                                                                        }
                                                                        if ((byte) opInfo < 0) {
                                                                            break wordFlags;
                                                                        }
                                                                        break wordStore;
                                                                    }
                                                                    // And at 32 bits, stored by the operand's width.
                                                                    value = ((char) (memory[workingAddress] & 0xff | memory[workingAddress + 1] << 8)
                                                                            | memory[workingAddress + 2] << 24 >>> 8
                                                                            | memory[workingAddress + 3] << 24) & modRMOpcode;
                                                                    flags = 0;
                                                                    if ((byte) opInfo < 0) {
                                                                        if ((opInfo & 2) == 0) {
                                                                            if (operandSize >= 0) {
                                                                                break dwordFlags;
                                                                            }
                                                                            break wordFlags;
                                                                        }
                                                                        break byteFlags;
                                                                    }
                                                                } else {
                                                                    // Add. Carry is the top bit of (a & b) | ((a | b) &
                                                                    // ~sum), and the long comparison detects signed
                                                                    // overflow. For example 0xFFFFFFFF + 1 gives sum 0
                                                                    // and carry 1.
                                                                    if (operation == 5) {
                                                                        if (operandSize >= (opInfo & 2)) {
                                                                            int operand;
                                                                            flags = ((operand = (char) (memory[workingAddress] & 0xff
                                                                                    | memory[workingAddress + 1] << 8)
                                                                                    | memory[workingAddress + 2] << 24 >>> 8
                                                                                    | memory[workingAddress + 3] << 24) & modRMOpcode
                                                                                    | (operand | modRMOpcode) & ~(value = operand + modRMOpcode)) >>> -1;
                                                                            if (value != (long) (value - modRMOpcode) + modRMOpcode) {
                                                                                flags += 2056;
                                                                            }
                                                                            break dwordStore;
                                                                        }
                                                                        // 16-bit add: the zero-extended halves carry into
                                                                        // bit 16; for example 0xFFFF + 1 gives carry 1.
                                                                        if (operandSize < 0) {
                                                                            int operand;
                                                                            flags = (char) (operand = memory[workingAddress] & 0xff
                                                                                    | memory[workingAddress + 1] << 8) + (char) modRMOpcode >> 16;
                                                                            if ((value = operand + (short) modRMOpcode) != (short) value) {
                                                                                flags += 2056;
                                                                            }
                                                                            break wordStore;
                                                                        }
                                                                        // Byte add: sum - modRMOpcode recovers the operand
                                                                        // byte. The char forms of both carry into bit 16
                                                                        // exactly when the unsigned bytes carry out of 8
                                                                        // bits.
                                                                        flags = (char) ((value = memory[workingAddress] + modRMOpcode) - modRMOpcode)
                                                                                + (char) modRMOpcode >> 16;
                                                                        if (value != (byte) value) {
                                                                            flags += 2056;
                                                                        }
                                                                        break byteStore;
                                                                    }
                                                                    // Computes (a ^ b) | (b & (operation - 8)). 8 zeroes
                                                                    // the second term, giving xor; 7 gives (a ^ b) | b,
                                                                    // which equals a | b.
                                                                    value = ((char) (memory[workingAddress] & 0xff | memory[workingAddress + 1] << 8)
                                                                            | memory[workingAddress + 2] << 24 >>> 8
                                                                            | memory[workingAddress + 3] << 24) ^ modRMOpcode | modRMOpcode & operation - 8;
                                                                    flags = 0;
                                                                }
                                                            }
                                                            // Shared sized store: 32-bit results go to
                                                            // dwordStore, byte results to byteStore, and 16-bit
                                                            // results to wordStore below.
                                                            if (operandSize >= (opInfo & 2)) {
                                                                break dwordStore;
                                                            }
                                                            if (operandSize >= 0) {
                                                                break byteStore;
                                                            }
                                                        }
                                                        memory[workingAddress] = (byte) value;
                                                        memory[workingAddress + 1] = (byte) (value >> 8);
                                                    }
                                                    // Sign and zero bits at 16 bits are added to the
                                                    // flags kept so far.
                                                    if ((short) value <= 0) {
                                                        if ((short) value < 0) {
                                                            flags += 128;
                                                            continue;
                                                        }
                                                        flags += 64;
                                                    }
                                                    continue;
                                                }
                                                memory[workingAddress] = (byte) value;
                                            }
                                            // Same flag step at 8 bits.
                                            if ((byte) value <= 0) {
                                                if ((byte) value < 0) {
                                                    flags += 128;
                                                    continue;
                                                }
                                                flags += 64;
                                            }
                                            continue;
                                        }
                                        // 32-bit little-endian store.
                                        memory[workingAddress] = (byte) value;
                                        memory[workingAddress + 1] = (byte) (value >> 8);
                                        memory[workingAddress + 2] = (byte) (value >> 16);
                                        memory[workingAddress + 3] = (byte) (value >> 24);
                                    }
                                    if (value <= 0) {
                                        if (value < 0) {
                                            flags += 128;
                                            continue;
                                        }
                                        flags += 64;
                                    }
                                    continue;
                                }
                                if (operation < 22) {
                                    // The stack pointer in slot 6800 is a three-byte offset from
                                    // base; stackAddress starts four below it, where a push
                                    // writes.
                                    int stackAddress = ((char) (memory[6800] & 0xff | memory[6801] << 8) | memory[6802] << 16) + base - 4;
                                    if (operation <= 19) {
                                        if (operation == 19) {
                                            // Value 19 pushes the operand at workingAddress. For
                                            // 16-bit operands the two bytes move up by two, so the
                                            // pointer drops by two only.
                                            memory[stackAddress] = memory[workingAddress];
                                            memory[stackAddress + 1] = memory[workingAddress + 1];
                                            memory[stackAddress + 2] = memory[workingAddress + 2];
                                            memory[stackAddress + 3] = memory[workingAddress + 3];
                                            if (operandSize < 0) {
                                                stackAddress += 2;
                                                memory[stackAddress] = memory[stackAddress - 2];
                                                memory[stackAddress + 1] = memory[stackAddress - 1];
                                            }
                                        } else {
                                            // Value 18 pushes the value in modRMOpcode the same
                                            // way.
                                            memory[stackAddress] = (byte) modRMOpcode;
                                            memory[stackAddress + 1] = (byte) (modRMOpcode >> 8);
                                            memory[stackAddress + 2] = (byte) (modRMOpcode >> 16);
                                            memory[stackAddress + 3] = (byte) (modRMOpcode >> 24);
                                            if (operandSize < 0) {
                                                stackAddress += 2;
                                                memory[stackAddress] = (byte) modRMOpcode;
                                                memory[stackAddress + 1] = (byte) (modRMOpcode >> 8);
                                            }
                                        }
                                    } else if (operation > 20) {
                                        // Value 21 with a non-negative low byte returns. The
                                        // three-byte offset at the old top, plus base, becomes eip
                                        // and four bytes are popped. Bit 2 also pops the 16-bit
                                        // count in modRMOpcode.
                                        if ((byte) opInfo >= 0) {
                                            char returnLow = (char) (memory[stackAddress + 4] & 0xff | memory[stackAddress + 5] << 8);
                                            stackAddress += 8;
                                            eip = (returnLow | memory[stackAddress - 2] << 16) + base;
                                            if ((opInfo & 4) != 0) {
                                                stackAddress += (char) modRMOpcode;
                                            }
                                        } else {
                                            // Otherwise it calls: the return offset is pushed as
                                            // three bytes and the fourth stays as it was. eip then
                                            // moves relative to the next instruction, or to base
                                            // plus the operand for non-negative opcode values.
                                            int returnOffset;
                                            memory[stackAddress] = (byte) (returnOffset = eip - base);
                                            memory[stackAddress + 1] = (byte) (returnOffset >> 8);
                                            memory[stackAddress + 2] = (byte) (returnOffset >> 16);
                                            if (opcode >= 0) {
                                                eip = base;
                                            }
                                            eip += modRMOpcode;
                                        }
                                    } else {
                                        // Value 20 pops two or four bytes into workingAddress and
                                        // raises the pointer by the same amount.
                                        memory[workingAddress] = memory[stackAddress + 4];
                                        stackAddress += 6;
                                        memory[workingAddress + 1] = memory[stackAddress - 1];
                                        if (operandSize >= 0) {
                                            memory[workingAddress + 2] = memory[stackAddress];
                                            stackAddress += 2;
                                            memory[workingAddress + 3] = memory[stackAddress - 1];
                                        }
                                    }
                                    // The new pointer is stored back as a three-byte offset from
                                    // base.
                                    memory[6800] = (byte) (value = stackAddress - base);
                                    memory[6801] = (byte) (value >> 8);
                                    memory[6802] = (byte) (value >> 16);
                                    continue;
                                }
                                if (operation == 22) {
                                    // Writes 1 to the rm operand when the conditional-jump test
                                    // would jump, else 0, with the masks taken from the entry 16
                                    // below this index.
                                    memory[value] = (byte) ((opcode << -1) - (flags - ((byte) flags & (value = table[opcode - 16])) & value >>> 16)
                                            >>> -1);
                                    continue;
                                }
                                // The source is sign-extended from 16 bits. Slots are eight bytes
                                // apart, so an odd destination is a byte-register address lowered
                                // by 31, and adding 31 restores the full slot. A negative low byte
                                // zero-extends with 65535 >> (opInfo >> 2), the shift count masked
                                // to five bits.
                                value = (short) modRMOpcode;
                                if ((workingAddress & 1) != 0) {
                                    workingAddress += 31;
                                }
                                if ((byte) opInfo < 0) {
                                    value &= 65535 >> (opInfo >> 2);
                                }
                                break storeValue;
                            }
                        }
                        // Moves write one byte for byte operations, two for 16-bit, and otherwise
                        // four bytes below.
                        if (operandSize < (opInfo & 2)) {
                            memory[workingAddress] = (byte) modRMOpcode;
                            if (operandSize < 0) {
                                memory[workingAddress + 1] = (byte) (modRMOpcode >> 8);
                            }
                            continue;
                        }
                    }
                    // Four-byte store of modRMOpcode, also used by the string operations to write
                    // back the remaining count.
                    memory[workingAddress] = (byte) modRMOpcode;
                    memory[workingAddress + 1] = (byte) (modRMOpcode >> 8);
                    memory[workingAddress + 2] = (byte) (modRMOpcode >> 16);
                    memory[workingAddress + 3] = (byte) (modRMOpcode >> 24);
                    continue;
                }
                // Stores value as two bytes, or four at 32-bit width: effective addresses for
                // entry 25, multiply and divide results and widening loads. Flags are not changed
                // here.
                memory[workingAddress] = (byte) value;
                memory[workingAddress + 1] = (byte) (value >> 8);
                if (operandSize >= 0) {
                    memory[workingAddress + 2] = (byte) (value >> 16);
                    memory[workingAddress + 3] = (byte) (value >> 24);
                }
            }
        }
    }
}
