/*
 * An AdEntry typed as an interstitial, with no fields of its own.
 */
package com.calsarex.girlyounownsa.core.model;

public class InterstitialAdEntry extends AdEntry {
}
