/*
 * Holds two image settings, the images path and the splash image name, as strings that default to
 * empty, and prints them one per line.
 */
package ca.talralix.sockeye.config;

import java.io.Serializable;

/**
 * Contains information on QuickContainer Class
 */

public class QuickContainer implements Serializable{
    protected String images_path = "";
    protected String splash_image = "";


    public String getImagesPath(){
        return this.images_path;
    }

    public void setImagesPath(String images_path){
        this.images_path = images_path;
    }


    public String getSplashImage(){
        return this.splash_image;
    }

    public void setSplashImage(String splash_image){
        this.splash_image = splash_image;
    }


    /**
     * create a string with the contents of the object's fields
     * @return String
     */
    public String toString(){
        StringBuffer ret = new StringBuffer();

        // Produces two name=value lines, which read "images_path=" and "splash_image=" when
        // nothing has been set.
        ret.append("images_path="+this.images_path+"\n");
        ret.append("splash_image="+this.splash_image+"\n");

        return ret.toString();
    }
}
