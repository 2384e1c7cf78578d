/*
 * Empty class with no fields or methods.
 */
package net.Jalverix.zitoenpiece.data.biography;

public class BiographyHooks {
}
