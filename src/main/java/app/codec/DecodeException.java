package app.codec;

import java.io.IOException;

/**
 * Base class for I/O exceptions with a detail message and an optional cause.
 */
public abstract class DecodeException extends IOException {

    /**
     * The class is abstract with protected constructors, so only a subclass can be thrown. As an
     * IOException it must be declared or caught.
     */
    protected DecodeException(final String message) {
        super(message);
    }

    /**
     * Constructs a {@code DecodeException} with the specified detail
     * message and cause.
     * @param message   the detail message
     * @param cause     the cause
     */
    protected DecodeException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
