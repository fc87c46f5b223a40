/*
 * An AdEntry typed as a rewarded ad, with no fields of its own.
 */
package com.calsarex.girlyounownsa.core.model;

public class RewardedAdEntry extends AdEntry {
}
