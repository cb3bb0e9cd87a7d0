package app.combat.prayer;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import lombok.Getter;
import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;

/**
 * Tick timers that the tasks share, counted down once a game tick, and the actor followed.
 * They run from start() to stop().
 */
@Singleton
public class NpcTimerTracker {

    /** The ticks that eating and drinking each wait for. */
    private static final int CONSUME_DELAY = 3;

    private final EventBus eventBus;

    /** Game ticks counted since the start */
    @Getter
    private int ticks;

    private int pendingTicks;

    private int resetTicks;

    private int idleTicks;

    private int expiryTicks;

    /** The actor followed: the local player from the start, the NPC last tracked after that */
    @Getter
    private Actor trackedActor;

    @Inject
    public NpcTimerTracker(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /** Clears the timers, follows the local player and starts counting ticks. */
    public void start() {
        ticks = 0;
        pendingTicks = 0;
        resetTicks = 0;
        idleTicks = 0;
        expiryTicks = 0;
        trackedActor = Players.getLocal();
        eventBus.register(this);
    }

    /** Stops counting ticks. */
    public void stop() {
        eventBus.unregister(this);
    }

    @Subscribe
    public void onGameTick(GameTick tick) {
        ticks++;
        pendingTicks = Math.max(0, pendingTicks - 1);
        resetTicks = Math.max(0, resetTicks - 1);
        idleTicks = Math.max(0, idleTicks - 1);
        expiryTicks = Math.max(0, expiryTicks - 1);
    }

    public void trackNpc(NPC npc) {
        trackedActor = npc;
    }

    public void setPendingTicks(int ticks) {
        pendingTicks = ticks;
    }

    public boolean hasPendingTicks() {
        return pendingTicks > 0;
    }

    /**
     * Starts both the pending and the reset timer.
     *
     * @param ticks the ticks that they run for
     */
    public void startTimers(int ticks) {
        pendingTicks = ticks;
        resetTicks = ticks;
    }

    public boolean hasResetTicks() {
        return resetTicks > 0;
    }

    /** Starts the wait after eating. */
    public void resetCooldownTimers() {
        idleTicks = CONSUME_DELAY;
    }

    public boolean hasIdleTicks() {
        return idleTicks > 0;
    }

    /** Starts the wait after drinking. */
    public void resetIdleTimers() {
        expiryTicks = CONSUME_DELAY;
    }

    public boolean hasExpiryTicks() {
        return expiryTicks > 0;
    }
}
