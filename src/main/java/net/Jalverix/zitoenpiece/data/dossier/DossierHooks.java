/*
 * Declares an empty DossierHooks class with no fields or methods.
 */
package net.Jalverix.zitoenpiece.data.dossier;

public class DossierHooks {
}
