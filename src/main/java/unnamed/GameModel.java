package unnamed;

/**
 * The game's model: the script's conditions and actions with all the state they work on.
 */
public final class GameModel extends ScriptEventHandler {
}
