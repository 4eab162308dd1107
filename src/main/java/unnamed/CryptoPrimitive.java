package unnamed;

/**
 * Stand-in for the primitive a Tink PrimitiveWrapper wraps and returns.
 */
public class CryptoPrimitive {
}
