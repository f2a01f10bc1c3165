/**
 * A seat's panel; the canvas makes one a seat and reads none of them.
 */
public final class PlayerPanel {
}
