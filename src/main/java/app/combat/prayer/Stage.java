package app.combat.prayer;

/**
 * The stages of a run, in the order that a run usually takes them. Each task runs in the stages
 * that it names.
 */
public enum Stage {
    FIRST_ROTATION_EXPLORE,
    FIRST_ROTATION_CREATE,
    DEMI_BOSS_EXPLORE,
    CREATING_T3_STAFF,
    EXTRA_FOOD_EXPLORE,
    PREPARE_BOSS_FIGHT,
    AFK,
    BOSS_FIGHT,
    GIVE_UP
}
