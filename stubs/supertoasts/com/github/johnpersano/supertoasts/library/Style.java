/*
 * Stand-in for SuperToasts 2.0, which no registry serves: only what Utils.superToast calls.
 */
package com.github.johnpersano.supertoasts.library;

/**
 * The look of a toast; the stand-in keeps it in SuperActivityToast's own setters.
 */
public class Style {
}
