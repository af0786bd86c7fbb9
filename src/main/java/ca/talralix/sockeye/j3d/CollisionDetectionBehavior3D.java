/*
 * A Java 3D behavior attached beside one feature's shape that wakes when that shape's geometry
 * collides. It logs the two TrackFeatures found in the shapes' user data, and on a new collision
 * it raises the target transform group along z. The static messageQueue is shared by every
 * instance and maps an armed accession to a trigger accession. This lets the second report of a
 * pair, coming from the other feature's behavior, be logged as REMOVAL and not lift again.
 * startUpMessageQueue must run before any collision is processed or messageQueueIsEmpty is called,
 * because the map is null until then.
 */
package ca.talralix.sockeye.j3d;

import ca.talralix.sockeye.ds.TrackFeature;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.j3d.Behavior;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnCollisionEntry;
import javax.media.j3d.WakeupOnCollisionMovement;
import javax.media.j3d.WakeupOr;
import javax.vecmath.Vector3d;

public class CollisionDetectionBehavior3D extends Behavior{

    private WakeupCondition m_wakeup_condition;

    private TransformGroup target;
    private Shape3D shape;
    private boolean isInitialized;
    /**
     * Shared across all instances: key is the armed accession, value is the trigger accession of a
     * collision already handled.
     */
    private static Hashtable messageQueue;

    public CollisionDetectionBehavior3D(TransformGroup target, Shape3D arming_shape){
        m_wakeup_condition = new WakeupOr(
            new WakeupCriterion[]{new WakeupOnCollisionEntry(arming_shape, WakeupOnCollisionEntry.USE_GEOMETRY), new  WakeupOnCollisionMovement(arming_shape, WakeupOnCollisionMovement.USE_GEOMETRY)}
        );
        shape = arming_shape;
        this.target = target;
        isInitialized = false;
    }

    /**
     * Replaces any earlier map, so every recorded pair is dropped.
     */
    public static void startUpMessageQueue(){
        messageQueue = new Hashtable();
        messageQueue.clear();
    }

    public static boolean messageQueueIsEmpty(){
        return messageQueue.isEmpty();
    }

    public void initialize(){
        // Arms the behavior. The log line then casts the shape's user data to TrackFeature, so the
        // shape must carry one.
        wakeupOn (m_wakeup_condition);
        Date s = new Date();
        long t1 = s.getTime();
        System.out.println("TIME: "+String.valueOf(t1)+" initialize "+ ((TrackFeature) shape.getUserData()).getFeatureName()+","+ ((TrackFeature) shape.getUserData()).getAccessionId());
        isInitialized = true;
    }

    public void processStimulus(Enumeration criteria){
        while (criteria.hasMoreElements()) {
            WakeupCriterion wakeUp = (WakeupCriterion) criteria.nextElement ();
            // Only collision-entry wakeups are handled here, and other criteria in the enumeration
            // are skipped.
            if (wakeUp instanceof WakeupOnCollisionEntry ) {

                // Reads the target's current translation so it can be raised below.
                Transform3D zAxis = new Transform3D ();
                target.getTransform(zAxis);
                Vector3d vect = new Vector3d();
                zAxis.get(vect);

                WakeupOnCollisionMovement wceW = null;
                WakeupOnCollisionEntry wce = null;
                TrackFeature trigger = null;
                TrackFeature armed   = null;
                if(wakeUp instanceof WakeupOnCollisionMovement) {
                     wceW = (WakeupOnCollisionMovement) wakeUp;
                     trigger = (TrackFeature)(wceW).getTriggeringPath().getObject().getUserData() ;
                     armed = (TrackFeature)(wceW).getArmingPath().getObject().getUserData() ;

                }
                else{
                     wce = (WakeupOnCollisionEntry) wakeUp;
                     trigger = (TrackFeature)(wce).getTriggeringPath().getObject().getUserData() ;
                     armed = (TrackFeature)(wce).getArmingPath().getObject().getUserData() ;
                }
                // Collisions whose triggering shape carries no user data are ignored.
                if(trigger==null) continue;
                String armed_acc = armed.getAccessionId();
                String trigger_acc = trigger.getAccessionId();
                // Say A's behavior first saw B and stored A->B. When B's behavior then reports
                // armed B and trigger A, key A maps to B, so the pair is removed and logged as
                // REMOVAL.
                if(messageQueue.containsKey(trigger_acc) && messageQueue.get(trigger_acc).equals(armed_acc)){
                    messageQueue.remove(trigger_acc);
                    System.out.println("Collision between: "+
                       armed.getFeatureName()+","+armed_acc+
                       " st:"+armed.getStart()+
                       " end:"+armed.getEnd()+
                       " and: "+trigger.getFeatureName()+","+trigger_acc+
                       " st:"+trigger.getStart()+
                       " end:"+trigger.getEnd()+
                      " NOTIFICATION: "+wakeUp.toString()+" REMOVAL"

                    );
                    printTime();
                }
                else if(messageQueue.containsKey(armed_acc) && messageQueue.get(armed_acc).equals(trigger_acc)){
                    messageQueue.remove(armed_acc);
                    System.out.println("Collision between: "+
                        armed.getFeatureName()+","+armed_acc+
                        " st:"+armed.getStart()+
                        " end:"+armed.getEnd()+
                       " and: "+trigger.getFeatureName()+","+trigger_acc+
                       " st:"+trigger.getStart()+
                       " end:"+trigger.getEnd()+
                      " NOTIFICATION: "+wakeUp.toString()+" REMOVAL"
                    );
                    printTime();
                }
                else{
                    System.out.println("Collision between: "+
                        armed.getFeatureName()+","+armed_acc+
                        " st:"+armed.getStart()+
                        " end:"+armed.getEnd()+
                       " and: "+trigger.getFeatureName()+","+trigger_acc+
                       " st:"+trigger.getStart()+
                       " end:"+trigger.getEnd()+
                      " NOTIFICATION: "+wakeUp.toString()+" ADDITION"
                    );

                    printTime();
                    // lift the colliding feature out of the way
                    vect.z += 0.1;
                    zAxis.setTranslation(vect);
                    target.setTransform(zAxis);
                    messageQueue.put(armed_acc,trigger_acc);
                }


            }
        }
        // A behavior is woken again only if it re-arms at the end of processStimulus, so this runs
        // after every batch.
        wakeupOn(m_wakeup_condition);
    }

    private void printTime(){
        Date s = new Date();
        long t1 = s.getTime();
        System.out.println("TIME: "+String.valueOf(t1));
    }

}
