package app.combat.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "Idle")
public class IdleTask extends PrayerTask {

    @Override
    public boolean execute() {
        return intConstants[0] != 0;
    }

    @Inject
    public IdleTask(TaskContext context) {
        super(context, new Stage[]{Stage.BOSS_FIGHT});
    }

    private static int[] intConstants;

    private static void initConstants() {
        intConstants = new int[2];
        intConstants[0] = " ".length();
        intConstants[1] = (0x64 ^ 0x5c) & ~(0x35 ^ 0xd);
    }

    static {
        initConstants();
    }
}
