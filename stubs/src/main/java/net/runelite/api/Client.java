/* Stand-in of the game client, written from the calls that this project makes. */
package net.runelite.api;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.eventbus.EventBus;

/**
 * The game world that the stand-in client holds in memory. An example or a test fills it in; the
 * static APIs read and change it, and what the plugin does to it is recorded in order.
 */
public class Client implements WorldView
{
	private final EventBus eventBus;
	private final List<String> actions = new ArrayList<>();
	private final Canvas canvas = new Canvas();

	public Player localPlayer;
	public final List<Player> players = new ArrayList<>();
	public final List<NPC> npcs = new ArrayList<>();
	public final List<TileObject> objects = new ArrayList<>();
	public final List<Item> inventory = new ArrayList<>();
	public final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
	public final Map<Integer, Integer> varbits = new HashMap<>();
	public final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
	public final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
	public final Set<Prayer> enabledPrayers = EnumSet.noneOf(Prayer.class);
	public final Set<WorldPoint> obstacles = new HashSet<>();
	public final Set<WidgetInfo> widgets = EnumSet.noneOf(WidgetInfo.class);
	public final List<World> worlds = new ArrayList<>();
	public World currentWorld;
	public boolean hopperOpen;
	public WorldPoint destination;
	public int runEnergy = 100;
	public boolean runEnabled;
	public GameState gameState = GameState.LOGGED_IN;
	public int tickCount;
	public int keyboardIdleTicks;
	public int mouseIdleTicks;
	public int totalLevel;
	public int baseX;
	public int baseY;
	public boolean showMouseCross;

	public Client(EventBus eventBus)
	{
		this.eventBus = eventBus;
		// The stand-in has no window to focus: the key events that reach the canvas are recorded
		KeyboardFocusManager.setCurrentKeyboardFocusManager(new DefaultKeyboardFocusManager()
		{
			@Override
			public boolean dispatchEvent(AWTEvent e)
			{
				if (e instanceof KeyEvent && e.getSource() == canvas)
				{
					record("key " + e.getID());
					return true;
				}
				return super.dispatchEvent(e);
			}
		});
	}

	/** Adds an NPC to the world and tells the event bus that it spawned. */
	public void spawn(NPC npc)
	{
		npcs.add(npc);
		eventBus.post(new NpcSpawned(npc));
	}

	/** Changes the game state and posts the change. */
	public void setGameState(GameState state)
	{
		gameState = state;
		eventBus.post(new GameStateChanged(state));
	}

	/** Counts a game tick and posts it. */
	public void tick()
	{
		tickCount++;
		eventBus.post(new GameTick());
	}

	public synchronized void record(String action)
	{
		actions.add(action);
	}

	/** What the plugin did to the world, in order. */
	public synchronized List<String> getActions()
	{
		return new ArrayList<>(actions);
	}

	public Player getLocalPlayer()
	{
		return localPlayer;
	}

	public int getTickCount()
	{
		return tickCount;
	}

	public int getVarbitValue(int varbit)
	{
		return varbits.getOrDefault(varbit, 0);
	}

	public GameState getGameState()
	{
		return gameState;
	}

	public void setShowMouseCross(boolean show)
	{
		showMouseCross = show;
	}

	public Canvas getCanvas()
	{
		return canvas;
	}

	public int getKeyboardIdleTicks()
	{
		return keyboardIdleTicks;
	}

	public int getMouseIdleTicks()
	{
		return mouseIdleTicks;
	}

	public int getTotalLevel()
	{
		return totalLevel;
	}

	public int getBaseX()
	{
		return baseX;
	}

	public int getBaseY()
	{
		return baseY;
	}

	public WorldView getTopLevelWorldView()
	{
		return this;
	}

	@Override
	public boolean isObstacle(WorldPoint point)
	{
		return obstacles.contains(point);
	}
}
