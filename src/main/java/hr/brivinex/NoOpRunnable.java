package hr.brivinex;

public final class NoOpRunnable implements Runnable {

    /**
     * The constructor is private, so this is the only instance.
     */
    public static final NoOpRunnable instance = new NoOpRunnable();

    private NoOpRunnable() {
    }

    @Override
    public final void run() {
        // We really, really do nothing!
    }
}
