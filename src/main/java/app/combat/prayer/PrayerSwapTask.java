package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Swapping prayers", priority = 250, register = true)
public class PrayerSwapTask extends PrayerTask {
    private int tickCount = 0;
    private Projectile trackedProjectile;


    @Inject
    public PrayerSwapTask(TaskContext ctx) {
        super(ctx, new Stage[]{Stage.BOSS_FIGHT});
    }

    @Override
    public boolean handlesPrayers() {
        return true;
    }

    @Override
    public boolean execute() {
        if (0 == Prayers.getPoints()) {
            Item potion = Inventory.getFirst(item -> NpcFilters.potionIds.contains(item.getId()));
            if (null == potion) {
                return false;
            }

            potion.interact(stringTable[0]);
        }

        NpcInfo boss = context.getBossInfo();
        Player player = Players.getLocal();
        if (null != boss && null != boss.getNpc() && 0 == (boss.getNpc().isDead() ? 1 : 0) && null != player && 0 == (player.isDead() ? 1 : 0)
                && boss.getNpc().getAnimation() != 8422) {
            if (!(null != trackedProjectile && tickCount + 2 <= getTickThreshold() && checkRedemption())) {
                List<Prayer> prayerList = new ArrayList<>();
                prayerList.add(boss.getPrayer());
                List<Prayer> prayers = getPrayersForEquipment();
                if (null != prayers && 0 == (prayers.isEmpty() ? 1 : 0)) {
                    prayerList.addAll(prayers);
                }

                if (context.getConfig().flickBossFight()) {
                    Prayers.flick(prayerList);
                    return true;
                } else {
                    for (Prayer prayer : prayerList) {
                        if (0 == (Prayers.isEnabled(prayer) ? 1 : 0)) {
                            Prayers.toggle(prayer);
                        }
                    }

                }
                return false;
            } else {
                return true;
            }
        } else {
            Prayers.disableAll();
            return true;
        }
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        NpcInfo boss = context.getBossInfo();
        if (null != boss && NpcFilters.bossProjectileIds.contains(event.getProjectile().getId())) {
            boss.setAttackTick(tickCount);
            trackedProjectile = event.getProjectile();
        }
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        tickCount += 1;
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        Actor actor = event.getActor();
        NpcInfo boss = context.getBossInfo();
        if (null != actor && null != boss) {
            if (actor.getAnimation() == 8418) {
                trackedProjectile = null;
                boss.setAttackTick(tickCount);
            }

            if (actor.getAnimation() == 8754) {
                boss.setPrayer(Prayer.PROTECT_FROM_MAGIC);
            } else if (actor.getAnimation() == 8755) {
                boss.setPrayer(Prayer.PROTECT_FROM_MISSILES);
            }

        }
    }

    /**
     * Turns on Redemption when hitpoints are low and prayer points are low or no food is left.
     * Returns true when hitpoints are within the danger range.
     */
    private boolean checkRedemption() {
        if (!context.getConfig().flickRedemption()) {
            return false;
        }

        if (Prayers.getPoints() > 30 && Inventory.contains(ix -> NpcFilters.foodIds.contains(ix.getId()))) {
            return false;
        }
        int burstDamage = 16;
        int hp = Skills.getLevel(Skill.HITPOINTS) / 10;
        if (context.getConfig().makeArmour()) {
            burstDamage = 13;
        }
        if (Skills.getBoostedLevel(Skill.HITPOINTS) > hp + burstDamage) {
            return false;
        }

        if (getInventoryScore() > 0 && !Prayers.isEnabled(Prayer.REDEMPTION)) {
            Prayers.toggle(Prayer.REDEMPTION);
        }

        return true;
    }

    private static final String[] stringTable = new String[1];

    // Decrypts the obfuscated string table
    static {
        try {
            {
                String cipherText = "Pvox5UtXCKA=";
                String key = "OuulF";
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(md5.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
                {
                    String decoded = new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                    stringTable[0] = decoded;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private int getInventoryScore() {
        int output = 0;
        for (int i : NpcFilters.potionIds) {
            output += Inventory.getCount(i) * ((i - NpcFilters.potionIds.get(0)) + 1);
        }

        return output;
    }

    private int getTickThreshold() {
        return context.getBossInfo().getAttackTick() + 3;
    }
}
