/*
 * Declares a public class with no members, so it has only the implicit no-argument constructor.
 */
package ca.talralix.sockeye.sde.models;

public class SPManagerModel 
{
}
