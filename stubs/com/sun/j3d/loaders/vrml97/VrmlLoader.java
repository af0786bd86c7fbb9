/*
 * Stand-in for com.sun.j3d.loaders.vrml97.VrmlLoader (the Java 3D VRML97 loader, not served
 * anywhere): reads the small VRML97 subset of Sockeye's models/*.wrl files into a Java 3D scene.
 * Caller: ca.talralix.sockeye.j3d.VRMLShapeLoader3D (new VrmlLoader(), load(filename), then the
 * first Shape3D of the scene group; its geometry must be a GeometryArray with readable coordinates).
 *
 * Understood: the "#VRML V2.0" header, # comments, commas as white space, and top-level nodes
 * written just so (fields in this order, nothing else):
 *   Shape { appearance Appearance { material Material { diffuseColor r g b } }
 *           geometry IndexedFaceSet { coord Coordinate { point [ x y z, ... ] }
 *                                     coordIndex [ i j k ... -1, ... ] } }
 * Each Shape becomes a Shape3D in the scene's BranchGroup, its faces triangulated by GeometryInfo.
 */
package com.sun.j3d.loaders.vrml97;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.SceneBase;
import com.sun.j3d.utils.geometry.GeometryInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;

public class VrmlLoader
{
    // one file's tokens and the reading position in them
    private List<String> tokens;
    private int pos;

    public VrmlLoader()
    {
    }

    /**
     * Reads a VRML97 file. A missing file gives FileNotFoundException, a file without the VRML97
     * header IncorrectFormatException, a malformed one ParsingErrorException.
     */
    public Scene load(String filename) throws FileNotFoundException
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filename),
            StandardCharsets.UTF_8));
        tokens = new ArrayList<String>();
        pos = 0;
        try(in)
        {
            String line = in.readLine();
            if(line == null || !line.startsWith("#VRML V2.0"))
            {
                throw new IncorrectFormatException(filename + " is not a VRML97 file (no #VRML V2.0 header)");
            }
            while((line = in.readLine()) != null)
            {
                if(line.indexOf('#') >= 0)
                {
                    line = line.substring(0, line.indexOf('#'));
                }
                line = line.replace("{", " { ").replace("}", " } ").replace("[", " [ ").replace("]", " ] ");
                StringTokenizer st = new StringTokenizer(line, " \t\r\n,");
                while(st.hasMoreTokens())
                {
                    tokens.add(st.nextToken());
                }
            }
        }
        catch(IOException e)
        {
            throw new ParsingErrorException("cannot read " + filename + ": " + e);
        }

        BranchGroup root = new BranchGroup();
        try
        {
            while(pos < tokens.size())
            {
                root.addChild(readShape());
            }
        }
        catch(NumberFormatException | IndexOutOfBoundsException e)
        {
            // a word where a number belongs, the file ending early, or a coordIndex past the points
            throw new ParsingErrorException(filename + ": " + e);
        }
        SceneBase scene = new SceneBase();
        scene.setSceneGroup(root);
        return scene;
    }

    /** Reads the given tokens, in this order. */
    private void expect(String... ts)
    {
        for(String t : ts)
        {
            String got = tokens.get(pos++);
            if(!got.equals(t))
            {
                throw new ParsingErrorException("expected " + t + " but found " + got);
            }
        }
    }

    /** True (and the token is read) when the next token is t. */
    private boolean at(String t)
    {
        if(tokens.get(pos).equals(t))
        {
            pos++;
            return true;
        }
        return false;
    }

    private float readFloat()
    {
        return Float.parseFloat(tokens.get(pos++));
    }

    /** A Shape with its appearance, then its geometry. */
    private Shape3D readShape()
    {
        expect("Shape", "{", "appearance", "Appearance", "{", "material", "Material", "{", "diffuseColor");
        Material material = new Material();
        material.setDiffuseColor(readFloat(), readFloat(), readFloat());
        expect("}", "}", "geometry");
        Appearance appearance = new Appearance();
        appearance.setMaterial(material);
        Shape3D shape = new Shape3D(readFaceSet(), appearance);
        expect("}");
        return shape;
    }

    /** An IndexedFaceSet becomes a triangulated GeometryArray. */
    private GeometryArray readFaceSet()
    {
        expect("IndexedFaceSet", "{", "coord", "Coordinate", "{", "point", "[");
        List<Point3f> points = new ArrayList<Point3f>();
        while(!at("]"))
        {
            points.add(new Point3f(readFloat(), readFloat(), readFloat()));
        }
        expect("}", "coordIndex", "[");
        // a face ends at each -1 (or at the end of the list)
        List<Integer> indices = new ArrayList<Integer>();
        List<Integer> counts = new ArrayList<Integer>();
        int count = 0;
        while(!at("]"))
        {
            int i = (int)readFloat();
            if(i >= 0)
            {
                indices.add(i);
                count++;
            }
            else
            {
                counts.add(count);
                count = 0;
            }
        }
        if(count > 0)
        {
            counts.add(count);
        }
        expect("}");

        GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
        gi.setCoordinates(points.toArray(new Point3f[0]));
        gi.setCoordinateIndices(indices.stream().mapToInt(Integer::intValue).toArray());
        gi.setStripCounts(counts.stream().mapToInt(Integer::intValue).toArray());
        return gi.getGeometryArray();
    }
}
