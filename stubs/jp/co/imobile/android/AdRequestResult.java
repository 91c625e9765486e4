package jp.co.imobile.android;

/**
 * Stand-in for the ad SDK class of the same name (not available here): a plain empty type that
 * lets the project compile and run. It loads no ad and calls no listener; this build shows no ads.
 */
public class AdRequestResult {
}
