package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.Actor;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Enabling offensive prayers", priority = 100,
        register = true
)
public class OffensivePrayerTask extends PrayerTask {
    private int tickCount = 0;
    private int prayerSwitchTick = 0;

    @Inject
    public OffensivePrayerTask(final TaskContext context) {
        super(
                context,
                new Stage[] {
                        Stage.FIRST_ROTATION_EXPLORE,
                        Stage.DEMI_BOSS_EXPLORE,
                        Stage.EXTRA_FOOD_EXPLORE
                }
        );
    }

    @Override
    public boolean execute() {
        tickCount++;
        return activatePrayers();
    }

    @Subscribe
    public void onHitsplatApplied(final HitsplatApplied event) {
        if (!Equipment.contains(NpcFilters.slotTwoTable)) {
            return;
        }

        final Player player = Players.getLocal();
        if (player == null) {
            return;
        }

        final Actor target = player.getInteracting();
        if (event.getActor() != target || target.isDead()) {
            return;
        }

        this.prayerSwitchTick = tickCount + 4;
    }

    @Subscribe
    public void onProjectileSpawned(final ProjectileSpawned event) {
        if (Equipment.contains(NpcFilters.slotTwoTable)) {
            return;
        }

        final Actor target = event.getProjectile().getInteracting();
        if (target == null) {
            return;
        }

        final Player player = Players.getLocal();
        if (player == null) {
            return;
        }

        if (target != player.getInteracting()) {
            return;
        }

        this.prayerSwitchTick = tickCount + 4;
    }

    private boolean disableAllPrayers() {
        if (Prayers.anyActive()) {
            Prayers.disableAll();
            return true;
        }

        return false;
    }

    private boolean activatePrayers() {
        final List<Prayer> prayers = getPrayersForEquipment();
        if (prayers == null || prayers.isEmpty()) {
            return disableAllPrayers();
        }

        final Player player = Players.getLocal();
        if (player == null) {
            return false;
        }
        final Actor target = player.getInteracting();

        final boolean checkForFlicks = target != null;

        if (!checkForFlicks && Prayers.anyActive()) {
            return disableAllPrayers();
        }

        // Only switch prayers once the scheduled tick has been reached
        if (checkForFlicks && (tickCount == prayerSwitchTick || tickCount > prayerSwitchTick)) {
            for (Prayer prayer : prayers) {
                if (!Prayers.isEnabled(prayer)) {
                    Prayers.toggle(prayer);
                    return true;
                }
            }
        }

        return false;
    }
}
