package unnamed;

/**
 * Stand-in for protobuf's MessageInfoFactory.
 */
public interface MessageInfoFactory {
    /**
     * Called with the message class whose info and default instance are needed.
     */
    MessageInfo infoFor(Class messageType);
}
