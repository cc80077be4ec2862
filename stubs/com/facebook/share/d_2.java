package com.facebook.share;

/**
 * Stand-in for the share SDK's share result under its shipped short name: a share that went
 * through.
 */
public class d_2 {
}
