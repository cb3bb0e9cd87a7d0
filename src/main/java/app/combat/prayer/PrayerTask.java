package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.runelite.api.Prayer;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

public abstract class PrayerTask extends Task {

    private final Set<Stage> phases;

    protected final TaskContext context;

    private int sleepTicks;

    private int sleepReset;

    private BooleanSupplier sleepCondition;

    // Pauses the task for the given ticks; the count restarts while the condition holds.
    public void sleepWhile(int ticks, BooleanSupplier condition) {
        this.sleepTicks = ticks;
        this.sleepCondition = condition;
        this.sleepReset = ticks;
    }

    public abstract boolean execute();

    @Inject
    public PrayerTask(TaskContext context, Stage... phases) {
        this.context = context;
        this.phases = new HashSet<>(Arrays.asList(phases));
    }

    @Override
    public boolean run() {
        if (this.context == null || this.context.getConfig() == null) {
            return false;
        }
        if (this.sleepCondition != null && this.sleepCondition.getAsBoolean()) {
            this.sleepTicks = this.sleepReset;
        }
        if (this.sleepTicks > 0) {
            this.sleepTicks -= 1;
            return false;
        }
        this.sleepReset = 0;
        this.sleepCondition = null;
        if (this.context.getConfig().onlyHandlePrayers() && !handlesPrayers()) {
            Static.getClient().setShowMouseCross(true);
            return false;
        }
        if (SquireGauntlet.isPaused() && !this.phases.contains(Stage.BOSS_FIGHT)) {
            return false;
        }
        if (isPhaseActive()) {
            return execute();
        }
        return false;
    }

    protected List<Prayer> getPrayersForEquipment() {
        List<String> names = Equipment.getAll().stream()
            .filter(Objects::nonNull)
            .map(Item::getComposition)
            .map(ItemComposition::getName)
            .filter(Objects::nonNull)
            .collect(Collectors.toList());
        if (names.stream().anyMatch((item) -> item.contains(decodedStrings[1]))) {
            return Prayers.getRangePrayers();
        }
        if (names.stream().anyMatch((item) -> item.contains(decodedStrings[0]))) {
            return Prayers.getMagePrayers();
        }
        return Prayers.getMeleePrayer();
    }

    public boolean isPhaseActive() {
        return this.phases.contains(this.context.getStage());
    }

    // Decrypts a Base64 DES string keyed by the first 8 bytes of the key's MD5 digest.
    private static String getPrivate(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                .digest(string2.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public Set<Stage> getPhases() {
        return this.phases;
    }

    public boolean handlesPrayers() {
        return false;
    }

    private static final String[] decodedStrings = {
        getPrivate("nrJ7txzMtIw=", "TbOKo"),
        getPrivate("lAojV6JWvQ0=", "VOhjD")
    };
}
