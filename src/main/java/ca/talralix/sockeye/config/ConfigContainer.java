package ca.talralix.sockeye.config;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
* Container for the configuration settings.
*/
public class ConfigContainer implements Serializable
{
  /**
   * Date shared by all instances; it is reset whenever a container is created.
   */
  protected static Date date;
  protected String version;
  protected String data_path;
  protected String images_path;
  protected String models_path;
  protected String gff_path;
  protected String user_path;
  protected String gui_blue;
  protected String browser;
  protected String features_limit;
  protected Vector connection;
  protected Vector source;
  protected Vector popup;
  protected Vector feature;
  protected Vector branch;
  protected Vector node;
  protected Platform platform;

  /**
   * Creates a container with empty settings and "mozilla" as the browser.
   */
  public ConfigContainer()
  {
    // Writes the static field, so creating any container changes the date seen by every existing
    // one. Being static, it is not part of an instance's serialized state.
    date = new Date();
    // Strings start empty rather than null and lists start empty, so the getters and toString work
    // on a freshly built container.
    version = "";
    data_path = "";
    images_path = "";
    models_path = "";
    user_path = "";
    gff_path = "";
    gui_blue = "";
    browser = "mozilla";
    connection = new Vector();
    source = new Vector();
    features_limit = "";
    feature = new Vector();
    popup = new Vector();
    platform = new Platform();
    branch = new Vector();
    node = new Vector();
  }

  /**
   * Get the shared date.
   * @return the shared date
   */
  public Date getDate()
  {
    return date;
  }

  /**
   * Set the shared date.
   * @param date_ the new date
   */
  public void setDate(Date date_)
  {
    // This changes the date for all instances. Passing null makes toString throw
    // NullPointerException at its first line.
    date = date_;
  }

  /**
   * Get the Platform object, which contains the system's platform information.
   * @return the Platform object
   */
  public Platform getPlatform()
  {
    return this.platform;
  }

  /**
   * Set the platform information of the system the application is running on.
   * @param platform_ the system's platform information
   */
  public void setPlatform(Platform platform_)
  {
    this.platform = platform_;
  }

  /**
   * Get the version.
   * @return the version
   */
  public String getVersion()
  {
    return this.version;
  }

  /**
   * Set the version.
   * @param version_ the version
   */
  public void setVersion(String version_)
  {
    this.version = version_;
  }

  /**
   * Get the browser.
   * @return the browser
   */
  public String getBrowser()
  {
    return this.browser;
  }

  /**
   * Set the browser.
   * @param browser_ the browser
   */
  public void setBrowser(String browser_)
  {
    this.browser = browser_;
  }

  /**
   * Get the features limit.
   * @return the features limit
   */
  public String getFeaturesLimit()
  {
    return this.features_limit;
  }

  /**
   * Set the features limit.
   * @param features_limit_ the features limit
   */
  public void setFeaturesLimit(String features_limit_)
  {
    this.features_limit = features_limit_;
  }

  /**
   * Get the data path.
   * @return the data path
   */
  public String getDataPath()
  {
    return this.data_path;
  }

  public void setDataPath(String data)
  {
    this.data_path = data;
  }

  /**
   * Get the images path.
   * @return the images path
   */
  public String getImagesPath()
  {
    return this.images_path;
  }

  /**
   * Set the images path.
   * @param images_path_ the images path
   */
  public void setImagesPath(String images_path_)
  {
    this.images_path = images_path_;
  }

  /**
   * Get the user path.
   * @return the user path
   */
  public String getUserPath()
  {
    return this.user_path;
  }

  /**
   * Set the user path.
   * @param user_path_ the user path
   */
  public void setUserPath(String user_path_)
  {
    this.user_path = user_path_;
  }

  /**
   * Get the models path.
   * @return the models path
   */
  public String getModelsPath()
  {
    return this.models_path;
  }

  /**
   * Set the models path.
   * @param models_path_ the models path
   */
  public void setModelsPath(String models_path_)
  {
    this.models_path = models_path_;
  }

  /**
   * Get the gff path.
   * @return the gff path
   */
  public String getGffPath()
  {
    return this.gff_path;
  }

  /**
   * Set the gff path.
   * @param gff_path_ the gff files path
   */
  public void setGffPath(String gff_path_)
  {
    this.gff_path = gff_path_;
  }

  /**
   * Get the blue.
   * @return the blue
   */
  public String getGuiBlue()
  {
    return this.gui_blue;
  }

  /**
   * Set the blue.
   * @param gui_blue_ the blue
   */
  public void setGuiBlue(String gui_blue_)
  {
    this.gui_blue = gui_blue_;
  }

  /**
   * Get the connection.
   * @return the connection
   */
  public Connection[] getConnection()
  {
      // Returns a new array on each call, so changing it leaves the container unchanged. An empty
      // list gives a zero-length array, never null.
      Connection[] retConnection = new Connection[connection.size()];
      if (connection.size() > 0)
          connection.copyInto(retConnection);
    return (retConnection);
  }

  public void setConnection(Connection[] newConnection)
  {
      // Copies the elements into a fresh Vector, so later changes to the caller's array are not
      // seen here. A null array throws NullPointerException; null elements are stored as given.
      connection = new Vector(newConnection.length);
      for (int i = 0; i < newConnection.length; i++)
          connection.addElement(newConnection[i]);
  }

  /**
   * Same copy rules as getConnection: a new array each call, zero-length when empty.
   */
  public Feature[] getFeature()
  {
    Feature[] ret_feature = new Feature[feature.size()];
      if (feature.size() > 0)
          feature.copyInto(ret_feature);
      return (ret_feature);
  }

  /**
   * Same copy rules as setConnection: the caller's array is not kept, and null throws.
   */
  public void setFeature(Feature[] new_feature)
  {
      feature = new Vector(new_feature.length);

      for (int i = 0; i < new_feature.length; i++)
      {
          feature.addElement(new_feature[i]);
      }
  }

  public Popup[] getPopup()
  {
    Popup[] retPopup = new Popup[popup.size()];

      if (popup.size() > 0)
          popup.copyInto(retPopup);
      return (retPopup);
  }

  public void setPopup(Popup[] new_popup)
  {
      popup = new Vector(new_popup.length);

      for (int i = 0; i < new_popup.length; i++)
      {
          popup.addElement(new_popup[i]);
      }
  }

  public Branch[] getBranch()
  {
    Branch[] ret_branch = new Branch[branch.size()];

      if (branch.size() > 0)
          branch.copyInto(ret_branch);
      return (ret_branch);
  }

  public void setBranch(Branch[] new_branch)
  {
      branch = new Vector(new_branch.length);

      for (int i = 0; i < new_branch.length; i++)
      {
          branch.addElement(new_branch[i]);
      }
  }

  public Node[] getNode()
  {
    Node[] ret_node = new Node[node.size()];

      if (node.size() > 0)
          node.copyInto(ret_node);
      return (ret_node);
  }

  public void setNode(Node[] new_node)
  {
      node = new Vector(new_node.length);

      for (int i = 0; i < new_node.length; i++)
      {
          node.addElement(new_node[i]);
      }
  }

  /**
   * Compose the values of this object in a String.
   * @return An String containing the values of this object.
   */
  public String toString()
  {
    StringBuffer ret = new StringBuffer();
    int i;

    // Each entry's own toString decides its line ending; only indentation is added here. A null
    // element stored through a setter throws NullPointerException in these loops.
    ret.append(date.toString() + "\n");
    ret.append("data_path=" + data_path + "\n");
    ret.append("images_path=" + images_path + "\n");
    ret.append("models_path=" + models_path + "\n");
    for (i = 0; i < connection.size(); i++)
      ret.append("  " + connection.elementAt(i).toString());
    for (i = 0; i < source.size(); i++)
      ret.append("  " + source.elementAt(i).toString());
    for (int j = 0; j < feature.size(); j++)
      ret.append("      " + feature.elementAt(j).toString());
    for (int k = 0; k < popup.size(); k++)
      ret.append("        " + popup.elementAt(k).toString());
    for (int k = 0; k < branch.size(); k++)
      ret.append("        " + branch.elementAt(k).toString());
    return ret.toString();
  }
}
