package unnamed;

// A still actor: NPC, door, trigger.
public final class z extends u {
}
