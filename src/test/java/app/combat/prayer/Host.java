package app.combat.prayer;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;
import net.runelite.rs.api.RSClient;
import net.unethicalite.client.Static;

/**
 * Does the client's part for the tests: the injector with the client's bindings, the plugin
 * installed as a module and started, and a stand-in world with the player in the start room,
 * inside the minigame.
 */
public class Host
{
	/** The south-west tile of the start room, index (3,3) */
	public static final WorldPoint START = new WorldPoint(1904, 5680, 1);

	public final EventBus eventBus = new EventBus();
	public final RSClient client = new RSClient(eventBus);
	public final ConfigManager configManager = new ConfigManager();
	public final OverlayManager overlayManager = new OverlayManager();
	public final ModelOutlineRenderer outlines = new ModelOutlineRenderer();
	public final SquireGauntlet plugin = new SquireGauntlet();
	public final Injector injector;
	public final Player player = new Player(START.dx(8).dy(8));

	public Host()
	{
		// Set before anything else, so static client lookups see this client.
		Static.setClient(client);
		client.localPlayer = player;
		// Varbit 9178 at 1 puts the player inside the minigame. Tests set it to 0 to leave.
		client.varbits.put(9178, 1);
		// The base is 48 tiles below START, so room (0,0) starts at scene offset 0. The seven
		// 16-tile rooms then span offsets 0 to 111.
		client.baseX = START.getX() - 48;
		client.baseY = START.getY() - 48;
		injector = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(OverlayManager.class).toInstance(overlayManager);
			binder.bind(ConfigManager.class).toInstance(configManager);
			// A direct executor runs submitted work on the calling thread, finished before tick or
			// run returns.
			binder.bind(ExecutorService.class).toInstance(MoreExecutors.newDirectExecutorService());
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.bind(ModelOutlineRenderer.class).toInstance(outlines);
		}, plugin);
	}

	/** The south-west tile of the room with the given grid index. */
	public static WorldPoint room(int x, int y)
	{
		// Rooms are 16 tiles wide and START is index 3, for example room(0,5) = START shifted by
		// -48 and +32.
		return START.dx((x - 3) * 16).dy((y - 3) * 16);
	}

	public Host config(String key, Object value)
	{
		configManager.setConfiguration("squiregauntlet", key, value);
		return this;
	}

	public Host start()
	{
		plugin.start();
		return this;
	}

	public Host stage(Stage stage)
	{
		context().setStage(stage);
		return this;
	}

	public TaskContext context()
	{
		return injector.getInstance(TaskContext.class);
	}

	/** The instance of the task that the plugin runs. */
	public <T extends Task> T task(Class<T> type)
	{
		// Throws if the plugin holds no task of that type.
		return type.cast(plugin.getTaskList().stream().filter(type::isInstance).findFirst().orElseThrow());
	}

	public Item carry(int id, int quantity)
	{
		Item item = new Item(id, quantity, "item " + id, "");
		client.inventory.add(item);
		return item;
	}

	public NPC spawn(int id, WorldPoint at)
	{
		NPC npc = new NPC(id, at, "");
		client.spawn(npc);
		return npc;
	}

	/** Posts a game tick and returns what the plugin did in it, the idle keys left out. */
	public List<String> tick()
	{
		// Counting the actions first lets since return only this tick's.
		int done = client.getActions().size();
		client.tick();
		return since(done);
	}

	/** Runs the plugin's instance of the task once more and returns what it did. */
	public List<String> run(Class<? extends Task> type)
	{
		int done = client.getActions().size();
		task(type).run();
		return since(done);
	}

	/** What the plugin did since the given count of actions, the idle keys left out. */
	public List<String> since(int done)
	{
		List<String> actions = client.getActions();
		// Key actions are dropped, so assertions see only the plugin's other actions.
		return actions.subList(done, actions.size()).stream().filter(a -> !a.startsWith("key ")).collect(Collectors.toList());
	}
}
