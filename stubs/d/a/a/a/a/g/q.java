package d.a.a.a.a.g;

/**
 * Stand-in for a settings type of the crash-reporting SDK, under its shipped short name; w holds
 * one, and nothing calls a member of it.
 */
public class q {
}
