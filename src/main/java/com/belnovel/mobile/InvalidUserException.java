package com.belnovel.mobile;

/**
 * Thrown when an operation is called on a {@link SessionQueue} from {@link BelnovelMobile} and the {@link User} for that operation is in an invalid state. A <code>null</code> user credentials signifies that the user queried for is invalid, while a non-<code>null</code> user credentials signifies the user is valid, but has not been authenticated.
 */
public class InvalidUserException extends Exception
{
    private final User user;

    /**
     * Non-null user means the user exists but is not authenticated; getUserCredentials returns it.
     */
    public InvalidUserException(User data)
    {
        user = data;
    }

    /**
     * Message-only form leaves the user null, which marks the user as invalid.
     */
    public InvalidUserException(String message)
    {
        super(message);
        user = null;
    }

    public User getUserCredentials()
    {
        return user;
    }
}
