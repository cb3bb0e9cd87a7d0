/*
 * Builds, once at class load, a set of shared static constants: game ids, offsets, small lookup
 * arrays, id lists and two NPC predicates. The static initializer first fills a private int table,
 * then a private two-entry string table, and only after both copies table entries into the public
 * fields. Every public value is therefore fixed by the int table's index layout. Many fields reuse
 * the same table slot, so the monster rows, the range predicates and the named offsets share
 * values.
 */
package app.combat.prayer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;

public class NpcFilters {

    /**
     * Two decoded strings, filled by initStringTable and read only to build stringNames.
     */
    private static String[] stringTable;
    /**
     * Seventy ints that back every constant, array size and array index below. The two predicates
     * read it again each time they are tested, so it must not change after initIntTable.
     */
    private static int[] intTable;

    /**
     * Each of these constants is one int-table slot copied in the static block. Several of these
     * slots also appear in monsterIds and in the range predicates.
     */
    public final static int extraId;
    public final static int regionCode;
    public final static int baseOffset;
    public final static int extraOffset;
    public final static int shortStep;
    public final static int levelCode;
    public final static int secondIdOffset;
    public final static int tileCode;
    public final static int longStep;
    public final static int firstRangeMax;
    public final static int thirdIdOffset;
    public final static int firstRangeMin;
    public final static int firstRouteNext;
    public final static int firstRouteStart;
    public final static int sideOffset;
    public final static int secondRouteMiddle;
    public final static int secondRouteNext;
    public final static int firstRouteMiddle;
    public final static int planeCode;
    public final static int firstIdOffset;
    public final static int secondRouteStart;

    /**
     * Two entries at indexes 0 and 1, holding the same two values as barrierIds.
     */
    public final static int[] slotZeroTable;
    /**
     * Four entries: the array size comes from slot 26, which evaluates to 4, and the indexes 0 to
     * 3 come from slots 3, 2, 23 and 30.
     */
    public final static int[] unlitNodeIds;
    /**
     * Holds the same two values, in the same order, as slotTwoIds.
     */
    public final static int[] slotTwoTable;
    /**
     * Not final, so the reference can be replaced, but it holds an unmodifiable List.of list.
     * Callers must assign a new list rather than add to it.
     */
    public static List<Integer> foodIds;
    public final static List<Integer> slotTwoIds;
    public final static List<Integer> pairIds;
    public final static List<Integer> pestleAndMortarIds;
    public final static List<Integer> unfinishedPotionIds;
    public final static List<Integer> potionIds;
    public final static List<Integer> teleportCrystalIds;
    public final static List<Integer> exitIds;
    /**
     * Two rows of six ids; the row index selects the group.
     */
    public final static int[][] monsterIds;

    public final static Predicate<NPC> firstIdRangeNpc;
    public final static Predicate<NPC> secondIdRangeNpc;
    public final static int[] regionX;
    /**
     * A fixed-size list backed by an array, so set works but add does not. An entry is null if its
     * decryption threw.
     */
    public final static List<String> stringNames;
    /**
     * Not final; it starts with the same four values as potionIds.
     */
    public static List<Integer> mutableGroupIds;
    public final static List<Integer> tornadoIds;
    public final static List<Integer> floorTileIds;
    public final static List<Integer> hazardObjectIds;
    public final static List<Integer> spareIds;
    public final static List<Integer> bossProjectileIds;
    public final static List<Integer> tripleIds;
    public final static List<Integer> dualIds;
    public final static List<Integer> barrierIds;
    public static List<Integer> comboFoodIds;

    static {

        // The int table must be filled first because initStringTable and both decoders index into
        // it.
        initIntTable();
        initStringTable();

        extraId = (intTable[6]);
        regionCode = (intTable[7]);
        baseOffset = (intTable[8]);
        extraOffset = (intTable[9]);
        shortStep = (intTable[10]);
        levelCode = (intTable[11]);
        secondIdOffset = (intTable[1]);
        tileCode = (intTable[12]);
        longStep = (intTable[13]);
        firstRangeMax = (intTable[5]);
        thirdIdOffset = (intTable[14]);
        firstRangeMin = (intTable[4]);
        firstRouteNext = (intTable[15]);
        firstRouteStart = (intTable[16]);
        sideOffset = (intTable[17]);
        secondRouteMiddle = (intTable[18]);
        secondRouteNext = (intTable[19]);
        firstRouteMiddle = (intTable[20]);
        planeCode = (intTable[21]);
        firstIdOffset = (intTable[0]);
        secondRouteStart = (intTable[22]);

        // The size comes from slot 23, which is "  ".length(), so 2.
        slotZeroTable = new int[intTable[23]];
        slotZeroTable[intTable[3]] = intTable[24];
        slotZeroTable[intTable[2]] = intTable[25];

        unlitNodeIds = new int[intTable[26]];
        unlitNodeIds[intTable[3]] = intTable[27];
        unlitNodeIds[intTable[2]] = intTable[28];
        unlitNodeIds[intTable[23]] = intTable[29];
        unlitNodeIds[intTable[30]] = intTable[31];

        slotTwoTable = new int[intTable[23]];
        slotTwoTable[intTable[3]] = intTable[32];
        slotTwoTable[intTable[2]] = intTable[33];

        // List.of lists are unmodifiable and reject null elements.
        slotTwoIds = List.of(intTable[32], intTable[33]);
        pairIds = List.of(intTable[34], intTable[35]);
        // A single-element, unmodifiable list.
        pestleAndMortarIds = Collections.singletonList(intTable[36]);
        unfinishedPotionIds = Collections.singletonList(intTable[37]);
        potionIds = List.of(intTable[38], intTable[39], intTable[40], intTable[41]);
        teleportCrystalIds = List.of(intTable[42], intTable[43]);
        exitIds = List.of(intTable[44], intTable[45]);

        // Weak (row 0) and strong (row 1) monsters, six ids each
        monsterIds = new int[intTable[23]][];
        // Row 0 has six columns: slot 46 evaluates to 6, and the column indexes 0 to 5 come from
        // slots 3, 2, 23, 30, 26 and 47.
        monsterIds[intTable[3]] = new int[intTable[46]];
        // Row 0 holds, in order, the values of firstRouteStart, firstRangeMin, firstRouteMiddle,
        // firstIdOffset, firstRouteNext and levelCode.
        monsterIds[intTable[3]][intTable[3]] = intTable[16];
        monsterIds[intTable[3]][intTable[2]] = intTable[4];
        monsterIds[intTable[3]][intTable[23]] = intTable[20];
        monsterIds[intTable[3]][intTable[30]] = intTable[0];
        monsterIds[intTable[3]][intTable[26]] = intTable[15];
        monsterIds[intTable[3]][intTable[47]] = intTable[11];
        monsterIds[intTable[2]] = new int[intTable[46]];
        // Row 1 holds, in order, the values of secondRouteStart, firstRangeMax, secondRouteMiddle,
        // tileCode, secondRouteNext and secondIdOffset.
        monsterIds[intTable[2]][intTable[3]] = intTable[22];
        monsterIds[intTable[2]][intTable[2]] = intTable[5];
        monsterIds[intTable[2]][intTable[23]] = intTable[18];
        monsterIds[intTable[2]][intTable[30]] = intTable[12];
        monsterIds[intTable[2]][intTable[26]] = intTable[19];
        monsterIds[intTable[2]][intTable[47]] = intTable[1];

        // Match NPCs whose id lies within an inclusive range
        firstIdRangeNpc = n -> (n.getId() >= intTable[4] && n.getId() <= intTable[5]) ? (intTable[2] != 0)
                : (intTable[3] != 0);
        // This uses the bounds firstIdOffset to secondIdOffset. Both lambdas return true through
        // slot 2 (1 != 0) and false through slot 3 (0 != 0). With bounds 10 and 20, id 20 matches
        // and id 21 does not.
        secondIdRangeNpc = n -> (n.getId() >= intTable[0] && n.getId() <= intTable[1]) ? (intTable[2] != 0)
                : (intTable[3] != 0);

        // The array is filled in a local and then published, so regionX is assigned only once.
        int[] regionXs = new int[intTable[23]];
        regionXs[intTable[3]] = intTable[48];
        regionXs[intTable[2]] = intTable[49];
        regionX = regionXs;

        // Index 0 is the cipher-decoded string and index 1 is the XOR-decoded one.
        stringNames = Arrays.asList(stringTable[intTable[3]], stringTable[intTable[2]]);

        tornadoIds = List.of(intTable[50], intTable[51]);
        floorTileIds = List.of(intTable[52], intTable[53]);
        hazardObjectIds = List.of(intTable[54]);
        spareIds = List.of(intTable[55]);
        bossProjectileIds = List.of(intTable[56], intTable[57], intTable[58], intTable[59], intTable[60], intTable[61]);
        tripleIds = List.of(intTable[62], intTable[63], intTable[64]);
        dualIds = List.of(intTable[65], intTable[66]);
        // Holds the same values as slotZeroTable.
        barrierIds = List.of(intTable[24], intTable[25]);
        comboFoodIds = List.of(intTable[67], intTable[68]);
        foodIds = List.of(intTable[69]);
        mutableGroupIds = List.of(intTable[38], intTable[39], intTable[40], intTable[41]);

    }

    // Base64-decodes the input, then XORs each char with the repeating key
    private static String xorDecode(String input, String k) {
        // The Base64 bytes are read as UTF-8 text, and the XOR is then applied to chars, not to
        // raw bytes.
        input = new String(Base64.getDecoder().decode(input.getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                java.nio.charset.StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] key = k.toCharArray();
        // Slot 3 evaluates to 0, so the first char uses key[0].
        int i = intTable[3];
        for (char c : input.toCharArray()) {
            // The key index wraps around: with a three-char key, the fifth char (i = 4) uses key[4
            // % 3] = key[1].
            sb.append((char) (c ^ key[i % key.length]));
            i++;
        }
        return String.valueOf(sb);
    }

    private static void initIntTable() {
        // Each of the seventy slots is assigned exactly once below; index 69 is the last.
        intTable = new int[70];
        intTable[0] = ~0xc81 & 0x2fd1;
        intTable[1] = ~0xca0 & 0x2ff5;
        // Slots 2, 3, 23 and 30 serve as small indexes and sizes: 1, 0, 2 and 3.
        intTable[2] = " ".length();
        // 0x51 ^ 0x49 ^ (0x58 ^ 0x1f) gives 95. Since + binds tighter than ^, the right side is
        // 251 ^ 164 ^ -1 = 95 ^ -1 = -96. Then 95 & -96 gives 0.
        intTable[3] = (0x51 ^ 0x49 ^ (0x58 ^ 0x1f))
                & (96 + 111 - 140 + 184 ^ 163 + 83 - 202 + 120 ^ -" ".length());
        intTable[4] = -(~0x214a & 0x79fb) & (~4 & 0x7bf6);
        intTable[5] = -(~0x2b56 & 0x7b7f) & (~0x800 & 0x7b6f);
        intTable[6] = -(~0x61a0 & 0x67b1) & (~0x809 & 0x2eff);
        intTable[7] = -(~0x2f65 & 0x3f77) & (~0xd0c & 0x3dff);
        intTable[8] = ~0x5400 & 0x77db;
        intTable[9] = -(~0x296c & 0x6def) & (~0x40 & 0x67ff);
        intTable[10] = ~0x2221 & 0xb3fd;
        intTable[11] = -(~0x2600 & 0x7e25) & (~0x489 & 0x7fff);
        intTable[12] = ~0x1400 & 0x3753;
        intTable[13] = ~0x4000 & 0xd1dd;
        intTable[14] = ~0x1800 & 0x3bda;
        intTable[15] = -(~0x6134 & 0x6db7) & (~0x4000 & 0x6fd3);
        intTable[16] = -(~0x4308 & 0x5f1a) & (~0 & 0x3f55);
        intTable[17] = ~0x13 & 0x235f;
        intTable[18] = -(~0x2262 & 0x76fb) & (~0x820 & 0x7ffd);
        intTable[19] = ~0x1c20 & 0x3f74;
        intTable[20] = ~0x109c & 0x33df;
        intTable[21] = -(~0x3014 & 0x7437) & (~0x804 & 0x6fff);
        intTable[22] = -(~0x2606 & 0x76af) & (~0xc11 & 0x7fff);
        intTable[23] = "  ".length();
        intTable[24] = ~0x2224 & 0xb3ff;
        intTable[25] = ~0x6402 & 0xf5db;
        // 0x63 ^ 0x67 = 4, the size of unlitNodeIds and the fifth column index of monsterIds.
        intTable[26] = 0x63 ^ 0x67;
        intTable[27] = -(~0x500 & 0x5793) & (~0x2020 & 0xffb7);
        intTable[28] = -(~0x4ca9 & 0x6efb) & (~0x20 & 0xaf77);
        intTable[29] = ~0x2120 & 0xadbe;
        intTable[30] = "   ".length();
        intTable[31] = ~0x3300 & 0xbf9f;
        intTable[32] = -(0x40 ^ 3) & (~8 & 0x5d7f);
        intTable[33] = -(~0x506a & 0x70fb) & (~0x241 & 0x7fdd);
        intTable[34] = ~0x1310 & 0x9ffe;
        intTable[35] = -(~0x7088 & 0x71bb) & (~0x6040 & 0xedff);
        intTable[36] = -(~0x11dc & 0x31df) & (~0x280 & 0x7fbb);
        intTable[37] = ~0x94 & 0x5ddd;
        intTable[38] = -(~0x340c & 0x36ae) & (~0x10 & 0x5ffb);
        intTable[39] = ~0x214 & 0x5f5f;
        intTable[40] = ~0x202 & 0x5f4e;
        intTable[41] = ~0x2290 & 0x7fdd;
        intTable[42] = -(~0x1a52 & 0x3a5f) & (~0x81 & 0x7ded);
        intTable[43] = ~0x220d & 0x7f3f;
        intTable[44] = ~0x2021 & 0xacff;
        intTable[45] = -(~0x1414 & 0x7715) & (~0x1000 & 0xff7d);
        // 0x09 ^ 0x0F = 6, the length of each monsterIds row.
        intTable[46] = 0x61 ^ 0x68 ^ (0x2c ^ 0x23);
        // Since + binds tighter than ^, this is 132 ^ 129 = 5, the last column index of
        // monsterIds.
        intTable[47] = 57 + 78 - 53 + 50 ^ 28 + 26 - -71 + 4;
        intTable[48] = ~0x40 & 0x5d7f;
        intTable[49] = ~1 & 0x5d1b;
        intTable[50] = -(~0xa6a & 0xeef) & (~0x4810 & 0x6fd5);
        intTable[51] = -(~0x2d4c & 0x7ded) & (~0xc10 & 0x7fff);
        intTable[52] = -(~0x2c84 & 0x2ecd) & (~2 & 0x8f7f);
        intTable[53] = ~0x1120 & 0x9dee;
        intTable[54] = ~0x2020 & 0xacef;
        intTable[55] = -(~0x1d10 & 0x3d3d) & (~0x5201 & 0xfefd);
        intTable[56] = ~0x6804 & 0x6eaf;
        intTable[57] = -(~0xa14 & 0x3a1f) & (~0x4804 & 0x7ebf);
        intTable[58] = -(~0x8e0 & 0x69f1) & (~0x840 & 0x6fff);
        intTable[59] = ~0x5141 & 0x57ed;
        intTable[60] = -(~0x2c2f & 0x6d7f) & (~0x1000 & 0x57ff);
        intTable[61] = ~0x904 & 0xfb6;
        intTable[62] = 219 + 118 - 92 + 4;
        intTable[63] = -(~0x1690 & 0x7f95) & (~0x1002 & 0x7fbe);
        intTable[64] = ~0x3100 & 0x37bb;
        intTable[65] = ~0x3312 & 0xbfff;
        intTable[66] = ~0x5221 & 0xdead;
        intTable[67] = -(~0x3140 & 0x3b56) & (~0x80 & 0x6ffd);
        intTable[68] = -(~0x462 & 0x1efb) & (~0 & 0x7ffe);
        intTable[69] = -(~0x5c31 & 0x7ebb) & (~0x20 & 0x7feb);
    }

    // Decrypts Base64 input with a key derived from the digest of the given secret
    private static String cipherDecrypt(String input, String s) {
        try {
            // The digest of the secret becomes the raw key bytes, so the key length equals the
            // digest length.
            MessageDigest d = MessageDigest.getInstance("");
            SecretKeySpec keySpec = new SecretKeySpec(d.digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                    "");
            Cipher c = Cipher.getInstance("");
            // Mode 2 is Cipher.DECRYPT_MODE.
            c.init(intTable[23], keySpec);
            return new String(c.doFinal(Base64.getDecoder().decode(input.getBytes(java.nio.charset.StandardCharsets.UTF_8))),
                    java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and turned into a null return, so the matching stringTable
            // entry is null.
            e.printStackTrace();
        }
        return null;
    }

    private static void initStringTable() {
        stringTable = new String[intTable[23]];
        // Slot 0 comes from the cipher path and slot 1 from the XOR path.
        stringTable[intTable[3]] = cipherDecrypt("", "");
        stringTable[intTable[2]] = xorDecode("", "");
    }

}
