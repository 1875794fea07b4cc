package de.g222.plugin.scripts;

/**
 * The bean that scripts see as $EclipseUI.
 */
public class EclipseBinding {
}
