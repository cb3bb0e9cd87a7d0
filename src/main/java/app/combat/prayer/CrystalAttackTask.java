/*
 * Picks a monster to attack so the player can gather crystal shards during three exploration
 * stages, and walks toward it when it is far away. execute first checks the player, the context
 * flags, any current interaction and a five-tick cooldown held in lastAttackTick, then reads the
 * desired consumable amounts from the shared TaskContext. The stage decides how a target is
 * chosen: the demi-boss stage may take the nearest monsterIds[1] NPC, and the other searches look
 * for nearby monsters and, with the tier-3 staff worn, demi-bosses. A target more than ten tiles
 * away leads to walking a room, using a teleport item or moving to an adjacent room. A closer
 * target is interacted with unless the tracker has pending ticks.
 */
package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Attacking for Crystals", priority = 2, blocking = true)
public class CrystalAttackTask extends PrayerTask
{
  /**
   * Checked just before interacting: while it reports pending ticks, the target is not touched,
   * but execute still returns true.
   */
  private final NpcTimerTracker tracker;

  @Inject
  public CrystalAttackTask(final TaskContext ctx, final NpcTimerTracker tracker)
  {
    // Hands the base PrayerTask the three stages in which this task runs.
    super(ctx, new Stage[] {Stage.FIRST_ROTATION_EXPLORE, Stage.DEMI_BOSS_EXPLORE, Stage.EXTRA_FOOD_EXPLORE});

    this.tracker = tracker;
  }

  /**
   * Game tick of the last recorded attack; zero means none yet, which turns the cooldown check
   * off.
   */
  private int lastAttackTick = 0;

  @Override
  public boolean execute()
  {
    final Player localPlayer = Players.getLocal();
    if (null == localPlayer)
    {
      return false;
    }

    final var tickCounter = Static.getClient().getTickCount();

    if (!context.isActive() || !context.isWaiting())
    {
      return false;
    }

    // When a target node is set and the player is already interacting with something, this task
    // does nothing.
    if (null != context.getTargetNode() && null != localPlayer.getInteracting())
    {
      return false;
    }

    // Cooldown example: with a last attack at tick 100, ticks 101 to 104 return false and tick 105
    // passes.
    if (this.lastAttackTick > 0 && tickCounter - this.lastAttackTick < 5)
    {
      return false;
    }

    // Outside the first rotation, an existing interaction counts as an attack in progress: the
    // tick is recorded, which restarts the cooldown, and no new target is picked.
    if (null != localPlayer.getInteracting() && context.getStage() != Stage.FIRST_ROTATION_EXPLORE)
    {
      this.lastAttackTick = tickCounter;
      return true;
    }

    final Map<Consumable, Integer> consumableCountsMap = context.getDesiredAmounts();
    if (!consumableCountsMap.containsKey(Consumable.CRYSTAL_SHARD))
    {
      return false;
    }

    final int crystalShards = consumableCountsMap.get(Consumable.CRYSTAL_SHARD);
    // A negative desired shard count stops the task.
    if (crystalShards < 0)
    {
      return false;
    }

    // carriedShards comes from the consumable itself, separate from the desired amount read above.
    final var carriedShards = Consumable.CRYSTAL_SHARD.getAmount();
    final var checkDemi = context.getStage() == Stage.DEMI_BOSS_EXPLORE;
    // Food targets are searched in both the demi-boss and the extra-food stages.
    final var checkFood = checkDemi || context.getStage() == Stage.EXTRA_FOOD_EXPLORE;

    Room searchRoom = context.getArea().getRoom();

    NPC targetAttackable = null;

    if (checkDemi)
    {
      // The stronger monster is targeted only while some other consumable is still wanted. That
      // also needs a desired shard count of at least 80, the monster within 18 tiles, and the
      // player moving; if no other consumable is wanted, the search below runs instead.
      if (context.getDesiredAmounts().entrySet().stream().anyMatch(a -> a.getValue() > 0 && a.getKey() != Consumable.CRYSTAL_SHARD))
      {
        if (crystalShards < 80)
        {
          return false;
        }

        var strongMonster = NPCs.getNearest(Predicates.ids(NpcFilters.monsterIds[1]));
        if (strongMonster == null || strongMonster.distanceTo(localPlayer) > 18)
        {
          return false;
        }
        else if (!Players.getLocal().isMoving())
        {
          return false;
        }

        targetAttackable = strongMonster;
      }
    }
    else
    {
      // Outside the demi-boss stage, no attack is made when there is no crystal nearby and more
      // than 40 shards are carried.
      if (!context.hasNearbyCrystal() && carriedShards > 40)
      {
        return false;
      }
    }

    // search for target
    if (targetAttackable == null)
    {
      // The first rotation looks for a live monsterIds[0] NPC, limited to the current room when
      // the context has one.
      if (context.getStage() == Stage.FIRST_ROTATION_EXPLORE)
      {
        targetAttackable = NPCs.getNearest(npc ->
        {
          if (npc.isDead())
          {
            return false;
          }
          if (!Predicates.ids(NpcFilters.monsterIds[0]).test(npc))
          {
            return false;
          }
          if (searchRoom != null && !searchRoom.isSameRoom(npc.getWorldLocation()))
          {
            return false;
          }
          return true;
        });
      }

      // In food stages the search widens to either monster type anywhere. If none is found and the
      // tier-3 staff is worn, any live NPC matching a DemiBoss value is taken.
      if (targetAttackable == null && checkFood)
      {
        targetAttackable = NPCs.getNearest(npc ->
        {
          if (npc.isDead())
          {
            return false;
          }
          if (Predicates.ids(NpcFilters.monsterIds[1]).test(npc) || Predicates.ids(NpcFilters.monsterIds[0]).test(npc))
          {
            return true;
          }
          return false;
        });

        if (targetAttackable == null)
        {
          if (Equipment.contains(GearSet.TIER_3_STAFF.getItemIds()))
          {
            targetAttackable = NPCs.getNearest(npc ->
            {
              if (npc.isDead())
              {
                return false;
              }

              if (Arrays.stream(DemiBoss.values()).anyMatch(a -> a.matches(npc)))
              {
                return true;
              }

              return false;
            });
          }
        }
      }
    }

    if (targetAttackable == null)
    {
      return false;
    }

    final WorldPoint localLoc = localPlayer.getWorldLocation();
    final var attackableLocDistance = targetAttackable.distanceTo(localLoc);

    // Beyond 10 tiles the task moves instead of attacking, trying three options in turn.
    if (attackableLocDistance > 10)
    {
      var area = context.getArea();

      // Candidates must be undiscovered and equal to the room at the player's location, so the
      // only possible pick is the player's own room while it is undiscovered.
      Room nearestUndiscovered = area
              .findRooms(a ->
              {
                if (a.isDiscovered())
                {
                  return false;
                }

                return a.equals(area.getRoomAt(localLoc));
              })
              .stream()
              .min(Comparator.comparingInt(a -> (int) a.getCenter().distanceToHypotenuse(localLoc)))
              .orElse(null);

      // Walks there only when its centre is nearer than the target.
      if (nearestUndiscovered != null && nearestUndiscovered.getCenter().distanceTo(localLoc) < attackableLocDistance)
      {
        return context.walkTo(nearestUndiscovered, localLoc);
      }

      // target is much closer to the default room than to the player, use the item to get back there
      if (attackableLocDistance - targetAttackable.distanceTo(area.getHomeRoom().getCenter()) > 18)
      {
        // Example: a target 40 tiles from the player and 15 from the home room centre gives 25,
        // which is more than 18. Without a teleport item, the code falls through to walking.
        final Item teleportCrystal = Inventory.getFirst(a -> NpcFilters.teleportCrystalIds.contains(a.getId()));
        if (teleportCrystal != null)
        {
          teleportCrystal.interact(strings[0]);
          return true;
        }
      }

      // haven't found it, walk to the neighbouring room closest to the target
      final WorldPoint attackableLoc = targetAttackable.getWorldLocation();
      // Picks the adjacent room whose centre is nearest the target by hypotenuse distance, or the
      // home room when there are no neighbours.
      return context.walkTo(area.getAdjacentRooms(area.getRoomAt(localLoc))
              .stream()
              .min(Comparator.comparingInt(a -> (int) a.getCenter().distanceToHypotenuse(attackableLoc)))
              .orElse(area.getHomeRoom()), localLoc);
    }

    if (!tracker.hasPendingTicks())
    {
      targetAttackable.interact(strings[1]);
    }

    // Returns true whether or not the interaction was sent.
    return true;
  }

  /**
   * Filled once by the static initializer below; decrypt2 reads entries 3 and 9.
   */
  private static int[] constants9;

  private static void initConstants9()
  {
    constants9 = new int[10];
    constants9[0] = 3;
    constants9[1] = 0;
    constants9[2] = 1;
    constants9[3] = 2;
    constants9[4] = 5;
    constants9[5] = 80;
    constants9[6] = 18;
    constants9[7] = 40;
    constants9[8] = 10;
    constants9[9] = 8;
  }

  static
  {
    initConstants9();
  }

  /**
   * Action names passed to interact: index 0 for the teleport item, index 1 for the target NPC.
   */
  private static String[] strings;

  private static void initStrings10()
  {
    strings = new String[2];
    strings[0] = decrypt2("", "");
    strings[1] = decrypt2("", "");
  }

  /**
   * Java runs static initializers in textual order, so this runs after constants9 is filled, which
   * decrypt2 needs.
   */
  static
  {
    initStrings10();
  }

  /**
   * Base64-decodes str and DES-decrypts it with a key built from a digest of sec cut to
   * constants9[9] bytes, in the cipher mode held in constants9[3]. Any exception is printed and
   * null is returned.
   */
  private static String decrypt2(final String str, final String sec)
  {
    try
    {
      final var key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(sec.getBytes(StandardCharsets.UTF_8)), constants9[9]), "DES");
      final var cipher = Cipher.getInstance("DES");
      cipher.init(constants9[3], key);
      return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }
    catch (final Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
}
