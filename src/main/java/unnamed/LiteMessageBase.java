package unnamed;

/**
 * Stand-in for protobuf-javalite's lite message base class (protobuf is not on the class path).
 */
public abstract class LiteMessageBase {
}
