/*
 * Swing frame that loads its window icon, on construction, from a class-path resource given as a
 * path. If the resource is not found, the frame keeps the default icon.
 */
package com.renvaza.apps.simulator.common.gui;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class ApplFrame extends JFrame {

    private String imgResource;

    public ApplFrame(String imgResource) {
        super();
        this.imgResource = imgResource;
        setIcon();
    }

    public ApplFrame(String title, String imgResource) {
        super(title);
        this.imgResource = imgResource;
        setIcon();
    }

    /**
     * Both constructors assign imgResource before calling this, and this method depends on that
     * order.
     */
    private void setIcon() {
        ClassLoader loader = this.getClass().getClassLoader();
        URL imageURL = loader.getResource(imgResource);
        if (imageURL != null) {
            ImageIcon ii = new ImageIcon(imageURL);
            setIconImage(ii.getImage());
        }
    }
}
