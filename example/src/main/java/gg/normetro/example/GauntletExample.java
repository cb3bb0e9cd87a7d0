package gg.normetro.example;

import app.combat.prayer.TaskContext;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.client.core.loader.net.NetUtils;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.util.List;
import java.util.concurrent.ExecutorService;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;
import net.runelite.rs.api.RSClient;
import net.unethicalite.client.Static;

/**
 * The start: does the game client's part for the plugin in the stand-in client. It makes the
 * injector with the client's bindings, starts the plugin, fills the stand-in world with a small
 * scene of the minigame and posts game ticks until the plugin stops.
 */
public class GauntletExample
{
	/** The south-west tile of the start room, index (3,3) of the room grid */
	private static final WorldPoint START = new WorldPoint(1904, 5680, 1);

	public static void main(String[] args)
	{
		EventBus eventBus = new EventBus();
		RSClient client = new RSClient(eventBus);
		Static.setClient(client);
		SquireGauntlet plugin = new SquireGauntlet();
		Injector injector = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(OverlayManager.class).toInstance(new OverlayManager());
			binder.bind(ConfigManager.class).toInstance(new ConfigManager());
			binder.bind(ExecutorService.class).toInstance(MoreExecutors.newDirectExecutorService());
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.bind(ModelOutlineRenderer.class).toInstance(new ModelOutlineRenderer());
		}, plugin);

		fillScene(client);
		plugin.start();
		System.out.println("Plugin started with " + plugin.getTaskList().size() + " tasks");
		// Monsters and a demi-boss appear in the rooms next to the start room
		client.spawn(new NPC(9028, START.dx(20).dy(8), "Attack"));
		client.spawn(new NPC(9033, START.dx(-10).dy(8), "Attack"));

		TaskContext context = injector.getInstance(TaskContext.class);
		for (int tick = 1; plugin.isRunning() && tick <= 10; tick++)
		{
			int done = client.getActions().size();
			client.tick();
			List<String> actions = client.getActions();
			System.out.println("Tick " + tick + ", stage " + context.getStage() + ": " + actions.subList(done, actions.size()));
		}
		System.out.println("Licence server asked " + NetUtils.getRequests() + " time(s); it refused");
		System.out.println(plugin.isRunning() ? "Plugin still running" : "Plugin stopped");
		System.exit(0);
	}

	/** The player in the start room with a few items, and the room's objects. */
	private static void fillScene(Client client)
	{
		client.baseX = START.getX() - 48;
		client.baseY = START.getY() - 48;
		client.localPlayer = new Player(START.dx(8).dy(8));
		client.varbits.put(9178, 1);
		client.levels.put(Skill.HITPOINTS, 99);
		client.levels.put(Skill.PRAYER, 77);
		client.runEnergy = 80;
		client.inventory.add(new Item(23866, 30, "Crystal shards"));
		client.inventory.add(new Item(23865, 1, "Pestle and mortar"));
		client.inventory.add(new Item(23904, 1, "Teleport crystal"));
		// Unlit nodes on the east and west sides of the start room, a fishing spot east of it
		client.objects.add(new TileObject(36101, START.dx(15).dy(8), "Node", "Light"));
		client.objects.add(new TileObject(36101, START.dx(0).dy(8), "Node", "Light"));
		client.objects.add(new GameObject(36068, START.dx(24).dy(4), "Fishing spot", "Fish"));
	}
}
