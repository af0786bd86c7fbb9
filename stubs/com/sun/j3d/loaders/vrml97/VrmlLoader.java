/*
 * Stand-in for com.sun.j3d.loaders.vrml97.VrmlLoader (the Java 3D VRML97 loader, not served
 * anywhere): reads the small VRML97 subset of Sockeye's models/*.wrl files into a Java 3D scene.
 * Caller: ca.talralix.sockeye.j3d.VRMLShapeLoader3D (new VrmlLoader(), load(filename), then the
 * first Shape3D of the scene group; its geometry must be a GeometryArray with readable coordinates).
 *
 * Understood:  "#VRML V2.0" header; # comments; commas as white space; DEF / USE;
 *   Shape { appearance geometry }, Appearance { material },
 *   Material { diffuseColor emissiveColor specularColor ambientIntensity shininess transparency },
 *   IndexedFaceSet { coord coordIndex ccw creaseAngle }, Coordinate { point },
 *   Transform { translation rotation scale children }, Group / Anchor / Billboard / Collision
 *   { children }.
 * Everything else (other nodes and fields, PROTO, ROUTE) is read over and left out.
 * A Shape becomes a Shape3D whose geometry is the triangulated face set (a GeometryArray with
 * normals, made with GeometryInfo and NormalGenerator); a Transform becomes a TransformGroup.
 */
package com.sun.j3d.loaders.vrml97;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.SceneBase;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

public class VrmlLoader
{
    // one file's tokens and the reading position in them
    private List tokens;
    private int pos;
    private Hashtable defs;
    private SceneBase scene;
    /** Material transparency (above 0), which Java 3D keeps in the Appearance, not the Material. */
    private IdentityHashMap transparencies;

    public VrmlLoader()
    {
    }

    /**
     * Reads a VRML97 file. A missing file gives FileNotFoundException, a file without the VRML97
     * header IncorrectFormatException, a malformed one ParsingErrorException.
     */
    public Scene load(String filename) throws FileNotFoundException
    {
        Reader in;
        try
        {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));
        }
        catch(java.io.UnsupportedEncodingException e)
        {
            throw new ParsingErrorException(e.toString());
        }
        StringBuffer text = new StringBuffer();
        try
        {
            char[] buf = new char[4096];
            int n;
            while((n = in.read(buf)) > 0)
            {
                text.append(buf, 0, n);
            }
        }
        catch(IOException e)
        {
            throw new ParsingErrorException("cannot read " + filename + ": " + e);
        }
        finally
        {
            try
            {
                in.close();
            }
            catch(IOException e)
            {
                // nothing to do
            }
        }

        String s = text.toString();
        if(s.length() > 0 && s.charAt(0) == '\uFEFF')
        {
            s = s.substring(1);
        }
        if(!s.startsWith("#VRML V2.0"))
        {
            throw new IncorrectFormatException(filename + " is not a VRML97 file (no #VRML V2.0 header)");
        }

        tokens = tokenize(s);
        pos = 0;
        defs = new Hashtable();
        transparencies = new IdentityHashMap();
        scene = new SceneBase();
        BranchGroup root = new BranchGroup();
        try
        {
            while(pos < tokens.size())
            {
                readStatement(root);
            }
        }
        catch(ParsingErrorException e)
        {
            throw new ParsingErrorException(filename + ": " + e.getMessage());
        }
        scene.setSceneGroup(root);
        Scene result = scene;
        tokens = null;
        defs = null;
        transparencies = null;
        scene = null;
        return result;
    }

    // ------------------------------------------------------------------ tokens

    /**
     * Splits the text into tokens: { } [ ], strings (kept with their opening quote) and words
     * (names, numbers). Commas and # comments count as white space.
     */
    private static List tokenize(String s)
    {
        List list = new ArrayList();
        int i = 0;
        int n = s.length();
        while(i < n)
        {
            char c = s.charAt(i);
            if(c == '#')
            {
                while(i < n && s.charAt(i) != '\n' && s.charAt(i) != '\r')
                {
                    i++;
                }
            }
            else if(Character.isWhitespace(c) || c == ',')
            {
                i++;
            }
            else if(c == '{' || c == '}' || c == '[' || c == ']')
            {
                list.add(String.valueOf(c));
                i++;
            }
            else if(c == '"')
            {
                StringBuffer b = new StringBuffer("\"");
                i++;
                while(i < n && s.charAt(i) != '"')
                {
                    if(s.charAt(i) == '\\' && i + 1 < n)
                    {
                        i++;
                    }
                    b.append(s.charAt(i));
                    i++;
                }
                i++;
                list.add(b.toString());
            }
            else
            {
                int start = i;
                while(i < n)
                {
                    c = s.charAt(i);
                    if(Character.isWhitespace(c) || c == ',' || c == '#' || c == '"'
                        || c == '{' || c == '}' || c == '[' || c == ']')
                    {
                        break;
                    }
                    i++;
                }
                list.add(s.substring(start, i));
            }
        }
        return list;
    }

    private String peek()
    {
        return (pos < tokens.size()) ? (String)tokens.get(pos) : null;
    }

    private String next()
    {
        if(pos >= tokens.size())
        {
            throw new ParsingErrorException("unexpected end of file");
        }
        return (String)tokens.get(pos++);
    }

    private void expect(String t)
    {
        String got = next();
        if(!got.equals(t))
        {
            throw new ParsingErrorException("expected " + t + " but found " + got);
        }
    }

    private static boolean isNumber(String t)
    {
        char c = t.charAt(0);
        return Character.isDigit(c) || c == '-' || c == '+' || c == '.';
    }

    private static boolean isBracket(String t)
    {
        return t.equals("{") || t.equals("}") || t.equals("[") || t.equals("]");
    }

    // ------------------------------------------------------------------ values

    private float readFloat()
    {
        String t = next();
        try
        {
            return Float.parseFloat(t);
        }
        catch(NumberFormatException e)
        {
            throw new ParsingErrorException("number expected, found " + t);
        }
    }

    private int readInt()
    {
        String t = next();
        try
        {
            if(t.startsWith("0x") || t.startsWith("0X"))
            {
                return Integer.parseInt(t.substring(2), 16);
            }
            return Integer.parseInt(t);
        }
        catch(NumberFormatException e)
        {
            throw new ParsingErrorException("integer expected, found " + t);
        }
    }

    private boolean readBool()
    {
        String t = next();
        if(t.equals("TRUE"))
        {
            return true;
        }
        if(t.equals("FALSE"))
        {
            return false;
        }
        throw new ParsingErrorException("TRUE or FALSE expected, found " + t);
    }

    private Color3f readColor()
    {
        float r = readFloat();
        float g = readFloat();
        float b = readFloat();
        return new Color3f(r, g, b);
    }

    /** An MFFloat-like field: one number, or [ numbers ]. */
    private float[] readFloats()
    {
        List values = new ArrayList();
        if("[".equals(peek()))
        {
            next();
            while(!"]".equals(peek()))
            {
                values.add(Float.valueOf(readFloat()));
            }
            next();
        }
        else
        {
            values.add(Float.valueOf(readFloat()));
            while(peek() != null && isNumber(peek()))
            {
                values.add(Float.valueOf(readFloat()));
            }
        }
        float[] a = new float[values.size()];
        for(int i = 0; i < a.length; i++)
        {
            a[i] = ((Float)values.get(i)).floatValue();
        }
        return a;
    }

    /** An MFInt32 field: one number, or [ numbers ]. */
    private int[] readInts()
    {
        List values = new ArrayList();
        if("[".equals(peek()))
        {
            next();
            while(!"]".equals(peek()))
            {
                values.add(Integer.valueOf(readInt()));
            }
            next();
        }
        else
        {
            values.add(Integer.valueOf(readInt()));
        }
        int[] a = new int[values.size()];
        for(int i = 0; i < a.length; i++)
        {
            a[i] = ((Integer)values.get(i)).intValue();
        }
        return a;
    }

    /** Reads over the value of a field that is not understood. */
    private void skipValue()
    {
        String t = peek();
        if(t == null)
        {
            return;
        }
        if(t.equals("[") || t.equals("{"))
        {
            skipGroup();
        }
        else if(t.equals("TRUE") || t.equals("FALSE") || t.equals("NULL"))
        {
            next();
        }
        else if(t.startsWith("\"") || isNumber(t))
        {
            // an SF or MF value without brackets: numbers or strings up to the next field name
            while(peek() != null && (peek().startsWith("\"") || isNumber(peek())))
            {
                next();
            }
        }
        else if(!isBracket(t))
        {
            // a node
            readNode();
        }
    }

    /** Reads over a bracketed group, [ ... ] or { ... }, with all that it holds. */
    private void skipGroup()
    {
        int depth = 0;
        do
        {
            String t = next();
            if(t.equals("[") || t.equals("{"))
            {
                depth++;
            }
            else if(t.equals("]") || t.equals("}"))
            {
                depth--;
            }
        }
        while(depth > 0);
    }

    // ------------------------------------------------------------------ statements and nodes

    private void readStatement(Group parent)
    {
        String t = peek();
        if(t.equals("ROUTE"))
        {
            // ROUTE a.field TO b.field
            next();
            next();
            next();
            next();
        }
        else if(t.equals("PROTO"))
        {
            next();
            next();
            skipGroup();
            skipGroup();
        }
        else if(t.equals("EXTERNPROTO"))
        {
            next();
            next();
            skipGroup();
            skipValue();
        }
        else if(isBracket(t))
        {
            throw new ParsingErrorException("unexpected " + t);
        }
        else
        {
            addChild(parent, readNode());
        }
    }

    private static void addChild(Group parent, Object child)
    {
        if(child instanceof Node)
        {
            parent.addChild((Node)child);
        }
    }

    /**
     * Reads one node, with DEF or USE, and returns what it becomes: a Group, TransformGroup or
     * Shape3D, an Appearance, a Material, a Geometry, a Point3f[] (Coordinate), or null for a node
     * that is not understood.
     */
    private Object readNode()
    {
        String t = next();
        if(t.equals("NULL"))
        {
            return null;
        }
        if(t.equals("USE"))
        {
            Object o = defs.get(next());
            if(o instanceof Node)
            {
                // a Java 3D node can have only one parent
                return ((Node)o).cloneTree();
            }
            return o;
        }
        if(t.equals("DEF"))
        {
            String name = next();
            Object o = readNode();
            if(o != null)
            {
                defs.put(name, o);
                scene.addNamedObject(name, o);
            }
            return o;
        }

        expect("{");
        Object result;
        if(t.equals("Transform"))
        {
            result = readTransform();
        }
        else if(t.equals("Group") || t.equals("Anchor") || t.equals("Billboard")
            || t.equals("Collision"))
        {
            result = readGroup();
        }
        else if(t.equals("Shape"))
        {
            result = readShape();
        }
        else if(t.equals("Appearance"))
        {
            result = readAppearance();
        }
        else if(t.equals("Material"))
        {
            result = readMaterial();
        }
        else if(t.equals("IndexedFaceSet"))
        {
            result = readFaceSet();
        }
        else if(t.equals("Coordinate"))
        {
            result = readCoordinate();
        }
        else
        {
            readFields();
            result = null;
        }
        expect("}");
        return result;
    }

    /** Reads over the fields of a node that is not understood, up to its closing brace. */
    private void readFields()
    {
        while(!"}".equals(peek()))
        {
            String field = next();
            if(field.equals("eventIn") || field.equals("eventOut"))
            {
                // Script interface: eventIn type name
                next();
                next();
            }
            else if(field.equals("field") || field.equals("exposedField"))
            {
                // Script interface: field type name value
                next();
                next();
                skipValue();
            }
            else
            {
                skipValue();
            }
        }
    }

    /** The children field: one node, or [ nodes ]. */
    private void readChildren(Group group)
    {
        if("[".equals(peek()))
        {
            next();
            while(!"]".equals(peek()))
            {
                addChild(group, readNode());
            }
            next();
        }
        else
        {
            addChild(group, readNode());
        }
    }

    private Object readGroup()
    {
        Group group = new Group();
        while(!"}".equals(peek()))
        {
            String field = next();
            if(field.equals("children"))
            {
                readChildren(group);
            }
            else
            {
                skipValue();
            }
        }
        return group;
    }

    private Object readTransform()
    {
        TransformGroup group = new TransformGroup();
        Vector3d translation = new Vector3d();
        AxisAngle4d rotation = new AxisAngle4d(0, 0, 1, 0);
        Vector3d scale = new Vector3d(1, 1, 1);
        while(!"}".equals(peek()))
        {
            String field = next();
            if(field.equals("children"))
            {
                readChildren(group);
            }
            else if(field.equals("translation"))
            {
                translation = new Vector3d(readFloat(), readFloat(), readFloat());
            }
            else if(field.equals("rotation"))
            {
                rotation = new AxisAngle4d(readFloat(), readFloat(), readFloat(), readFloat());
            }
            else if(field.equals("scale"))
            {
                scale = new Vector3d(readFloat(), readFloat(), readFloat());
            }
            else
            {
                skipValue();
            }
        }
        // translation * rotation * scale, as VRML applies them (center and scaleOrientation left out)
        Transform3D t = new Transform3D();
        t.setTranslation(translation);
        Transform3D r = new Transform3D();
        if(rotation.x != 0 || rotation.y != 0 || rotation.z != 0)
        {
            r.setRotation(rotation);
        }
        t.mul(r);
        Transform3D s = new Transform3D();
        s.setScale(scale);
        t.mul(s);
        group.setTransform(t);
        return group;
    }

    private Object readShape()
    {
        Appearance appearance = null;
        Geometry geometry = null;
        while(!"}".equals(peek()))
        {
            String field = next();
            if(field.equals("appearance"))
            {
                Object o = readNode();
                if(o instanceof Appearance)
                {
                    appearance = (Appearance)o;
                }
            }
            else if(field.equals("geometry"))
            {
                Object o = readNode();
                if(o instanceof Geometry)
                {
                    geometry = (Geometry)o;
                }
            }
            else
            {
                skipValue();
            }
        }
        Shape3D shape = new Shape3D(geometry);
        if(appearance != null)
        {
            shape.setAppearance(appearance);
        }
        return shape;
    }

    private Object readAppearance()
    {
        Appearance appearance = new Appearance();
        while(!"}".equals(peek()))
        {
            String field = next();
            if(field.equals("material"))
            {
                Object o = readNode();
                if(o instanceof Material)
                {
                    Material m = (Material)o;
                    appearance.setMaterial(m);
                    // transparency is kept with the Material until it is used here
                    Object t = transparencies.get(m);
                    if(t != null)
                    {
                        appearance.setTransparencyAttributes(new TransparencyAttributes(
                            TransparencyAttributes.BLENDED, ((Float)t).floatValue()));
                    }
                }
            }
            else
            {
                skipValue();
            }
        }
        return appearance;
    }

    private Object readMaterial()
    {
        // the VRML97 defaults
        Color3f diffuse = new Color3f(0.8f, 0.8f, 0.8f);
        Color3f emissive = new Color3f(0f, 0f, 0f);
        Color3f specular = new Color3f(0f, 0f, 0f);
        float ambientIntensity = 0.2f;
        float shininess = 0.2f;
        float transparency = 0f;
        while(!"}".equals(peek()))
        {
            String field = next();
            if(field.equals("diffuseColor"))
            {
                diffuse = readColor();
            }
            else if(field.equals("emissiveColor"))
            {
                emissive = readColor();
            }
            else if(field.equals("specularColor"))
            {
                specular = readColor();
            }
            else if(field.equals("ambientIntensity"))
            {
                ambientIntensity = readFloat();
            }
            else if(field.equals("shininess"))
            {
                shininess = readFloat();
            }
            else if(field.equals("transparency"))
            {
                transparency = readFloat();
            }
            else
            {
                skipValue();
            }
        }
        Color3f ambient = new Color3f(diffuse.x * ambientIntensity, diffuse.y * ambientIntensity,
            diffuse.z * ambientIntensity);
        float javaShininess = Math.max(1f, Math.min(128f, shininess * 128f));
        Material m = new Material(ambient, emissive, diffuse, specular, javaShininess);
        if(transparency > 0f)
        {
            transparencies.put(m, Float.valueOf(transparency));
        }
        return m;
    }

    private Object readCoordinate()
    {
        Point3f[] points = new Point3f[0];
        while(!"}".equals(peek()))
        {
            String field = next();
            if(field.equals("point"))
            {
                float[] f = readFloats();
                if(f.length % 3 != 0)
                {
                    throw new ParsingErrorException("Coordinate point: count not a multiple of 3");
                }
                points = new Point3f[f.length / 3];
                for(int i = 0; i < points.length; i++)
                {
                    points[i] = new Point3f(f[3 * i], f[3 * i + 1], f[3 * i + 2]);
                }
            }
            else
            {
                skipValue();
            }
        }
        return points;
    }

    /**
     * An IndexedFaceSet becomes a triangulated GeometryArray with normals, or null when it has no
     * faces.
     */
    private Object readFaceSet()
    {
        Point3f[] points = null;
        int[] index = new int[0];
        boolean ccw = true;
        float creaseAngle = 0f;
        while(!"}".equals(peek()))
        {
            String field = next();
            if(field.equals("coord"))
            {
                Object o = readNode();
                if(o instanceof Point3f[])
                {
                    points = (Point3f[])o;
                }
            }
            else if(field.equals("coordIndex"))
            {
                index = readInts();
            }
            else if(field.equals("ccw"))
            {
                ccw = readBool();
            }
            else if(field.equals("creaseAngle"))
            {
                creaseAngle = readFloat();
            }
            else
            {
                skipValue();
            }
        }
        if(points == null || points.length == 0)
        {
            return null;
        }

        // split coordIndex into faces at each -1; faces with fewer than 3 corners are dropped
        List faceIndex = new ArrayList();
        List faceSizes = new ArrayList();
        List face = new ArrayList();
        for(int i = 0; i <= index.length; i++)
        {
            if(i == index.length || index[i] < 0)
            {
                if(face.size() >= 3)
                {
                    if(!ccw)
                    {
                        java.util.Collections.reverse(face);
                    }
                    faceIndex.addAll(face);
                    faceSizes.add(Integer.valueOf(face.size()));
                }
                face.clear();
            }
            else
            {
                if(index[i] >= points.length)
                {
                    throw new ParsingErrorException("coordIndex " + index[i] + " out of range (only "
                        + points.length + " points)");
                }
                face.add(Integer.valueOf(index[i]));
            }
        }
        if(faceSizes.isEmpty())
        {
            return null;
        }
        int[] indices = new int[faceIndex.size()];
        for(int i = 0; i < indices.length; i++)
        {
            indices[i] = ((Integer)faceIndex.get(i)).intValue();
        }
        int[] counts = new int[faceSizes.size()];
        for(int i = 0; i < counts.length; i++)
        {
            counts[i] = ((Integer)faceSizes.get(i)).intValue();
        }

        GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
        gi.setCoordinates(points);
        gi.setCoordinateIndices(indices);
        gi.setStripCounts(counts);
        new NormalGenerator(creaseAngle).generateNormals(gi);
        return gi.getGeometryArray();
    }
}
