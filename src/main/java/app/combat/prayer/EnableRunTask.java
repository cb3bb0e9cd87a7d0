/*
 * Keeps the player able to run: with low energy and no stamina boost it uses a carried potion, and
 * with energy above 15 it turns run on through the minimap orb if run is off.
 */
package app.combat.prayer;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Enabling Run", priority = 5)
public class EnableRunTask extends Task
{
  public boolean run()
  {
    // At 10 energy or less with no boost, the first item whose id is in potionIds is used with the
    // action strings[0].
    if (!Movement.isStaminaBoosted() && Movement.getRunEnergy() <= 10)
    {
      Item staminaPotion = Inventory.getFirst(a -> NpcFilters.potionIds.contains(a.getId()));
      if (staminaPotion != null)
      {
        staminaPotion.interact(strings[0]);
        return true;
      }
    }

    // At 15 or less, run is left alone; for example, 12 energy and no potion returns false here.
    if (Movement.getRunEnergy() <= 15)
    {
      return false;
    }

    if (!Movement.isRunEnabled())
    {
      // Toggling needs the run orb widget to be present.
      if (null == Widgets.get(WidgetInfo.MINIMAP_TOGGLE_RUN_ORB))
      {
        return false;
      }

      Movement.toggleRun();
      return true;
    }

    return false;
  }

  private static int[] constants;

  private static void initConstants()
  {
    constants = new int[4];
    constants[0] = 10;
    constants[1] = 0;
    constants[2] = 1;
    constants[3] = 15;
  }

  static
  {
    initConstants();
  }

  /**
   * Filled by the static block below, which runs after constants is set because decode2 reads
   * constants[1].
   */
  private static String[] strings;

  private static void initStrings()
  {
    strings = new String[1];
    strings[0] = decode2("", "");
  }

  static
  {
    initStrings();
  }

  /**
   * Base64-decodes str, then XORs each character with a character of str2, cycling through str2 by
   * index modulo its length.
   */
  private static String decode2(final String str, final String str2)
  {
    final var str3 = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    final var sb = new StringBuilder();
    final var toCharArray = str2.toCharArray();
    var i = constants[1];
    final var toCharArray2 = str3.toCharArray();
    final var length = toCharArray2.length;
    var i2 = constants[1];
    while (i2 < length)
    {
      sb.append((char) (toCharArray2[i2] ^ toCharArray[i % toCharArray.length]));
      i++;
      i2++;
    }
    return String.valueOf(sb);
  }
}
