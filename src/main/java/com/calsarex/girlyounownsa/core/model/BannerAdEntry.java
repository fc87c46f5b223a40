/*
 * An AdEntry typed as a banner, with no fields of its own.
 */
package com.calsarex.girlyounownsa.core.model;

public class BannerAdEntry extends AdEntry {
}
