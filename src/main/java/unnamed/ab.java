package unnamed;

// Made once at start.
public final class ab {
}
