package unnamed;

// An actor that stands: a villager, a door, a trigger.
public final class z extends u {
}
