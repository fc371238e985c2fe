/*
 * An empty public class that declares no fields or methods.
 */
package com.melrator.violeta.app.adapters;

public class DeleteMe {

}
