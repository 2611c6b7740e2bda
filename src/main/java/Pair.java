/**
 * Holds two values of any types as an immutable record, equal when both fields are equal.
 */
public record Pair<A, B>(A first, B second) {
}
