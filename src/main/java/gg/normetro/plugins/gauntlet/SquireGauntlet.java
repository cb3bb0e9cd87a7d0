package gg.normetro.plugins.gauntlet;

import com.google.inject.Inject;
import com.google.inject.Provides;

import app.combat.prayer.AttackDemibossTask;
import app.combat.prayer.AttackT1MonstersTask;
import app.combat.prayer.BossTrampleTask;
import app.combat.prayer.ConsumeSuppliesTask;
import app.combat.prayer.CrystalAttackTask;
import app.combat.prayer.EnableRunTask;
import app.combat.prayer.EnterBossRoomTask;
import app.combat.prayer.EquipGearTask;
import app.combat.prayer.EscapeHazardTask;
import app.combat.prayer.ExploreFurtherTask;
import app.combat.prayer.ExploreGauntletTask;
import app.combat.prayer.GiveUpTask;
import app.combat.prayer.HarvestResourcesTask;
import app.combat.prayer.HoppingTask;
import app.combat.prayer.IdleTask;
import app.combat.prayer.NpcTimerTracker;
import app.combat.prayer.OffensivePrayerTask;
import app.combat.prayer.PathOverlay;
import app.combat.prayer.PathToDemiboss;
import app.combat.prayer.PickUpPetTask;
import app.combat.prayer.PotionTask;
import app.combat.prayer.PrayerHandlerTask;
import app.combat.prayer.PrayerSwapTask;
import app.combat.prayer.TaskContext;
import app.combat.prayer.TraverseHome;
import app.combat.prayer.UpdateStageTask;
import app.combat.prayer.WalkHomeTask;

import gg.normetro.client.core.loader.net.NetUtils;
import gg.normetro.client.event.RecordingChangeRequested;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.plugins.gauntlet.overlay.GauntletInfoBox;

import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.ConfigButtonClicked;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.rs.api.RSClient;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.game.Game;
import net.unethicalite.client.Static;

@PluginDescriptor(
		name = "Squire Gauntlet",
		enabledByDefault = false
)
public class SquireGauntlet extends SquirePlugin
{

	private static int[] constants;

	/** Whether the bot's tasks are paused */
	@Getter @Setter
	private static boolean paused;

	/** Time the plugin was started */
	@Getter
	private Instant started;

	/** Time of the last confirmation check */
	private long lastConfirmCheck;

	@Inject
	private OverlayManager overlayManager;

	@Inject
	private Client client;

	@Inject
	private ExecutorService executor;

	private Instant loginTime;

	/** Running time in milliseconds, 600 for each counted tick */
	@Getter
	private long elapsedMillis;

	@Getter
	private int giveUpCount;

	@Inject
	private TaskContext context;

	@Inject
	private NpcTimerTracker tracker;

	@Getter
	private int messageCount;

	/** Overlay for drawing on screen information */
	@Inject
	private GauntletInfoBox infoBox;

	/** Overlay for drawing on screen paths */
	@Inject
	private PathOverlay overlay;

	/** Get the players kill count from the plugin */
	@Getter @Setter
	private int killCount = constants[0];

	/** Counted from matching chat messages */
	@Getter
	private int waveCount = constants[0];

	/** Set while logging in, cleared once logged in */
	private boolean loggingIn;

	/** Idle ticks after which key events are sent */
	private long idleThreshold = 0L;

	@Getter
	@Inject
	private GauntletConfig config;

	private static String[] strings;

	static
	{
		initConstants();
		initStrings();
		paused = constants[0] != 0;
	}
	private static void initConstants()
	{
		constants = new int[42];
		constants[0] = 0;
		constants[1] = 5;
		constants[2] = 35;
		constants[3] = 1;
		constants[4] = 2;
		constants[5] = 37;
		constants[6] = 3;
		constants[7] = 4;
		constants[8] = 6;
		constants[9] = 7;
		constants[10] = 8;
		constants[11] = 9;
		constants[12] = 10;
		constants[13] = 11;
		constants[14] = 12;
		constants[15] = 13;
		constants[16] = 14;
		constants[17] = 15;
		constants[18] = 16;
		constants[19] = 17;
		constants[20] = 18;
		constants[21] = 19;
		constants[22] = 20;
		constants[23] = 21;
		constants[24] = 22;
		constants[25] = 23;
		constants[26] = 24;
		constants[27] = 25;
		constants[28] = 26;
		constants[29] = 27;
		constants[30] = 28;
		constants[31] = 29;
		constants[32] = 30;
		constants[33] = 31;
		constants[34] = 32;
		constants[35] = 33;
		constants[36] = 34;
		constants[37] = 36;
		constants[38] = 401;
		constants[39] = 1024;
		constants[40] = 402;
		constants[41] = 400;
	}

	protected void onStart()
	{
		resetState();
		started = Instant.now();
		tracker.start();
		context.start();
		overlayManager.add(infoBox);
		overlayManager.add(overlay);

		executor.submit(SquireGauntlet::scheduleShutdown);
	}

	protected void onStop()
	{
		resetState();
		tracker.stop();
		context.stop();
		overlayManager.remove(infoBox);
		overlayManager.remove(overlay);
		client.setShowMouseCross(constants[3] != 0);
		// Reset state
		killCount = constants[0];
		waveCount = constants[0];
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged event)
	{
		switch (event.getGameState())
		{
			case LOGGING_IN:
			case LOADING:
			case CONNECTION_LOST:
				loggingIn = constants[3] != 0;
				break;
			case LOGGED_IN:
				if (isNonZero(loggingIn ? 1 : 0))
				{
					loginTime = Instant.now();
					loggingIn = constants[0] != 0;
				}
				break;
			case LOGIN_SCREEN:
				if (!isNotNull(loginTime))
				{
					break;
				}
				loginTime = null;
				loggingIn = constants[0] != 0;
		}
	}

	@Subscribe
	public void onGameTick(GameTick tick)
	{
		if (config.stopAtKc() > 0 && isLessOrEqual(config.stopAtKc(), killCount))
		{
			setPaused(constants[3] != 0);
			forceStop();
			return;
		}

		if (isNonZero(isIdle() ? 1 : 0))
		{
			idleThreshold = randomDelay();

			executor.submit(this::sendKeyEvents);
		}

		if (isNull(loginTime) && isSame(Game.getState(), GameState.LOGGED_IN))
		{
			loginTime = Instant.now();
		}

		// Log out once logged in for 350 minutes
		if (isNotNull(loginTime) && isZero(Duration.between(loginTime, Instant.now()).minus(350L, ChronoUnit.MINUTES).isNegative() ? 1 : 0))
		{
			Game.logout();
			return;
		}

		if (!isNotSame(client.getGameState(), GameState.LOGIN_SCREEN) || isNonZero(paused ? 1 : 0))
		{
			elapsedMillis += 600L;
		}
	}

	private static void initStrings()
	{
		strings = new String[constants[8]];
		strings[constants[0]] = decryptWithDigest("", "");
		strings[constants[3]] = decodeXor("", "");
		strings[constants[4]] = decryptDes("", "");
		strings[constants[6]] = decryptDes("", "");
		strings[constants[7]] = decodeXor("", "");
		strings[constants[1]] = decryptWithDigest("", "");
	}

	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
		if (isNotSame(event.getType(), ChatMessageType.GAMEMESSAGE) && isNotSame(event.getType(), ChatMessageType.SPAM) && isNotSame(event.getType(), ChatMessageType.CONSOLE) && isNotSame(event.getType(), ChatMessageType.ENGINE))
		{
			return;
		}

		if (isNonZero(event.getMessage().contains(strings[constants[3]]) ? 1 : 0))
		{
			killCount += constants[3];
			this.messageCount += constants[3];
		}

		if (isNonZero(event.getMessage().contains(strings[constants[4]]) ? 1 : 0))
		{
			waveCount += constants[3];
			this.messageCount += constants[3];
		}
	}

	@Subscribe
	public void onConfigButtonClicked(ConfigButtonClicked event)
	{
		if (isZero(event.getGroup().equals(strings[constants[6]]) ? 1 : 0))
		{
			return;
		}

		if (isNonZero(event.getKey().equals(strings[constants[7]]) ? 1 : 0))
		{
			paused = isZero(paused ? 1 : 0) ? constants[3] != 0 : constants[0] != 0;

			setPaused(paused);
		}
	}

	@Subscribe
	public void onRecordingChangeRequested(RecordingChangeRequested event)
	{
		if (isNotNull(context) && !isNonZero(context.isRunInProgress() ? 1 : 0))
		{
			System.out.println(strings[constants[0]]);
		}
		else
		{
			event.setCancelled(constants[3] != 0);
		}
	}

	/** Sends backspace press, release and typed events to the canvas */
	private void sendKeyEvents()
	{
		KeyEvent backspacePressedEvent = new KeyEvent(client.getCanvas(), constants[38], System.currentTimeMillis(), constants[39], constants[10]);
		client.getCanvas().dispatchEvent(backspacePressedEvent);

		KeyEvent backspaceReleasedEvent = new KeyEvent(client.getCanvas(), constants[40], System.currentTimeMillis(), constants[0], constants[10]);
		client.getCanvas().dispatchEvent(backspaceReleasedEvent);

		KeyEvent backspaceTypedEvent = new KeyEvent(client.getCanvas(), constants[41], System.currentTimeMillis(), constants[0], constants[0], (char) constants[10]);
		client.getCanvas().dispatchEvent(backspaceTypedEvent);
	}

	public static void scheduleShutdown()
	{
		if (isNonZero(((RSClient) Static.getClient()).isTesting() ? 1 : 0))
		{
			int minutesUntilShutdown = Rand.nextInt(constants[1], constants[2]);

			Executors.newSingleThreadScheduledExecutor()
					.schedule(() -> System.exit(constants[0]), minutesUntilShutdown, TimeUnit.MINUTES);
		}
	}

	public void setGiveUpCount(int giveUpCount)
	{
		this.giveUpCount = giveUpCount;
	}

	public void setMessageCount(int messageCount)
	{
		this.messageCount = messageCount;
	}

	@Provides
	GauntletConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(GauntletConfig.class);
	}

	private void resetState()
	{
		loggingIn = constants[0] != 0;
		killCount = constants[0];
		waveCount = constants[0];
		giveUpCount = constants[0];
		messageCount = constants[0];
		elapsedMillis = 0L;
		started = Instant.now();
		paused = constants[0] != 0;
	}

	protected Class<?>[] tasks()
	{
		return new Class[]{

				HoppingTask.class,
				PickUpPetTask.class,
				EscapeHazardTask.class,
				ConsumeSuppliesTask.class,
				EnterBossRoomTask.class,
				PrayerSwapTask.class,
				BossTrampleTask.class,
				IdleTask.class,
				AttackDemibossTask.class,
				ExploreFurtherTask.class,
				PathToDemiboss.class,
				TraverseHome.class,
				WalkHomeTask.class,
				HarvestResourcesTask.class,
				CrystalAttackTask.class,
				GiveUpTask.class,
				AttackT1MonstersTask.class,
				ExploreGauntletTask.class,
				OffensivePrayerTask.class,
				EnableRunTask.class,
				EquipGearTask.class,
				PotionTask.class,
				PrayerHandlerTask.class,
				UpdateStageTask.class,

		};
	}

	private long randomDelay()
	{
		return (long) clamp(Math.round(ThreadLocalRandom.current().nextGaussian() * 8000.0));
	}

	private double clamp(double val)
	{
		return Math.max(1.0, Math.min(13000.0, val));
	}

	private boolean isIdle()
	{
		int idle = client.getKeyboardIdleTicks();

		if (isLess(client.getMouseIdleTicks(), idle))
		{
			idle = client.getMouseIdleTicks();
		}

		return isNonNegative(compareTimes(idle, idleThreshold)) ? constants[3] != 0 : constants[0] != 0;
	}

	public void checkConfirmation()
	{
		if (isNegative(compareTimes(System.currentTimeMillis() - lastConfirmCheck, 600000L)))
		{
			return;
		}

		lastConfirmCheck = System.currentTimeMillis();
		executor.execute(() -> {
			if (isZero(NetUtils.confirm(this) ? 1 : 0))
			{
				System.out.println(strings[constants[1]]);
				forceStop();
			}
		});
	}

	private static String decryptWithDigest(String encrypted, String key)
	{
		try
		{
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[4], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptDes(String encrypted, String key)
	{
		try
		{
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[4], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static String decodeXor(String input, String key)
	{
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[0];

		char[] charArray;
		for (int length = (charArray = input.toCharArray()).length, i = constants[0]; isLess(i, length); ++i)
		{
			char c = charArray[i];
			sb.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
		}

		return String.valueOf(sb);
	}

	private static boolean isZero(int n)
	{
		return n == 0;
	}

	private static int compareTimes(long n, long n2)
	{
		return (n < n2) ? -1 : ((n == n2) ? 0 : 1);
	}

	private static boolean isNonZero(int n)
	{
		return n != 0;
	}

	private static boolean isNull(Object n)
	{
		return n == null;
	}

	private static boolean isSame(Object n, Object n2)
	{
		return n == n2;
	}

	private static boolean isLessOrEqual(int n, int n2)
	{
		return n <= n2;
	}

	private static boolean isLess(int n, int n2)
	{
		return n < n2;
	}

	private static boolean isNonNegative(int n)
	{
		return n >= 0;
	}

	private static boolean isNegative(int n)
	{
		return n < 0;
	}

	private static boolean isNotNull(Object n)
	{
		return n != null;
	}

	private static boolean isNotSame(Object n, Object n2)
	{
		return n != n2;
	}
}
