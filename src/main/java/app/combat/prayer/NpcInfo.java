/*
 * Tracks which protection prayer to use against one NPC, counts and times its attacks, and reads
 * its overhead icon from the NPC's composition, keeping the last one seen. A static block builds a
 * shared constant table, then decrypts two strings that describeHeadIcon uses as a regex pattern
 * and its replacement. computeBitIndex reads a game varbit and maps its value into 1 to 3.
 */
package app.combat.prayer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.rs.api.RSNPCComposition;
import net.unethicalite.api.game.Vars;

/**
 * Per-NPC state: the last seen overhead icon, the protection prayer chosen for it, the tick of its
 * last attack, and how many attacks were seen.
 */
public class NpcInfo
{
    @Getter
    private final NPC npc;
    /**
     * Varbit read by computeBitIndex, taken from the constant table once the static block has
     * filled it.
     */
    private static final int varbitId;
    @Getter
    private int attackTick;
    @Getter
    private int attackCount;
    private Prayer prayer;
    private HeadIcon headIcon;
    private static String[] strings;
    private static int[] constants;
    /**
     * Bucket width for computeBitIndex, 333 from the constant table.
     */
    private static final int bitDivisor;

    static {
        // initConstants must run first, since initStrings and the two final fields below all index
        // into the table it builds.
        initConstants();
        initStrings();
        bitDivisor = NpcInfo.constants[3];
        varbitId = NpcInfo.constants[2];
    }

    public NpcInfo(final NPC npc) {
        this.npc = npc;
        // Starts on the missile prayer, one of the two values togglePrayer alternates between.
        this.prayer = Prayer.PROTECT_FROM_MISSILES;
    }

    public String describeHeadIcon() {
        final String headIconDescription = this.getHeadIcon().toString();
        // The first character keeps its case, and the rest passes through the regex replacement
        // and is then trimmed and lowercased, so a name such as ABC becomes Abc when the pattern
        // does not match.
        return headIconDescription.charAt(NpcInfo.constants[0]) + headIconDescription.substring(NpcInfo.constants[1]).replaceAll(NpcInfo.strings[NpcInfo.constants[0]], NpcInfo.strings[NpcInfo.constants[1]]).trim().toLowerCase();
    }

    private static void initStrings() {
        // Two slots, one for the regex pattern and one for its replacement.
        NpcInfo.strings = new String[NpcInfo.constants[6]];
        NpcInfo.strings[NpcInfo.constants[0]] = decryptDes("VOPTb1L2eNM=", "WAhCz");
        NpcInfo.strings[NpcInfo.constants[1]] = decryptBlowfish("4SLvfcRmcXE=", "xAzgz");
    }

    private static void initConstants() {
        (NpcInfo.constants = new int[8])[0] = 0;
        NpcInfo.constants[1] = 1;
        NpcInfo.constants[2] = 6099;
        NpcInfo.constants[3] = 333;
        NpcInfo.constants[4] = 999;
        NpcInfo.constants[5] = 3;
        NpcInfo.constants[6] = 2;
        NpcInfo.constants[7] = 8;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static String decryptDes(final String encoded, final String password) {
        try {
            final MessageDigest signer = MessageDigest.getInstance("MD5");
            // The key is the MD5 digest of the password cut to its first 8 bytes, the length DES
            // needs; mode 2 in init is Cipher.DECRYPT_MODE.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(signer.digest(password.getBytes(StandardCharsets.UTF_8)), NpcInfo.constants[7]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(NpcInfo.constants[6], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Any failure is printed and yields null instead of throwing.
            return null;
        }
    }

    public HeadIcon getHeadIcon() {
        if (isNotNull(this.npc) && isNotNull(this.npc.getComposition())) {
            final short[] overheadIcons = ((RSNPCComposition)this.npc.getComposition()).getRsOverheadIcons();
            // With no icon array the cached icon is returned, which is null until one has been
            // read.
            if (isNull(overheadIcons)) {
                return this.headIcon;
            }
            // Only the first overhead entry is used, as an ordinal into HeadIcon.values(), and it
            // is cached for later calls.
            this.headIcon = HeadIcon.values()[overheadIcons[NpcInfo.constants[0]]];
        }
        return this.headIcon;
    }

    public void setPrayer(final Prayer prayer) {
        this.prayer = prayer;
    }

    public void togglePrayer() {
        // Any prayer other than missiles, including one set through setPrayer, switches to
        // missiles.
        this.prayer = (isSame(this.prayer, Prayer.PROTECT_FROM_MISSILES) ? Prayer.PROTECT_FROM_MAGIC : Prayer.PROTECT_FROM_MISSILES);
    }

    private static String decryptBlowfish(final String encoded, final String password) {
        try {
            final MessageDigest signer = MessageDigest.getInstance("MD5");
            // Unlike the DES path, Blowfish takes the full 16-byte MD5 digest as its key.
            final SecretKeySpec key = new SecretKeySpec(signer.digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(NpcInfo.constants[6], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void setAttackTick(final int attackTick) {
        // Counts every call, even when the tick is unchanged.
        this.attackCount += NpcInfo.constants[1];
        this.attackTick = attackTick;
    }

    // Maps the varbit value to a 1-based index; values outside (0, 999) fall back to 3
    public int computeBitIndex() {
        final int currentOffset = Vars.getBit(NpcInfo.varbitId);
        // A varbit value of 700 gives 700 / 333 = 2, returned as 3, and a value of 200 gives 0,
        // returned as 1.
        final int correctBit = currentOffset / NpcInfo.bitDivisor;
        return (isPositive(currentOffset) && !isAtLeast(currentOffset, NpcInfo.constants[4])) ? (correctBit + NpcInfo.constants[1]) : NpcInfo.constants[5];
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isAtLeast(final int n, final int n2) {
        return n >= n2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    public Prayer getPrayer() {
        return this.prayer;
    }

    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }
}
