/*
 * A libGDX Shader that draws terrain with a single program built from shaders/vert.glsl and
 * shaders/frag.glsl. init compiles the program and caches uniform locations. begin sets render
 * state and per-frame uniforms: camera matrix, water color, the material's diffuse texture,
 * wrapped time, ambient color, water and lava UV bounds, and point lights. render sets each
 * object's matrices and draws its mesh part, and end unbinds the program. begin reads the
 * material, the ambient color and the point-light map without null checks, so all three must be
 * set beforehand.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.RailBuilder.clock.DayClock;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import java.util.Iterator;

public class TerrainShader
  implements Shader
{
  /**
   * This opaque color is sent as u_water_color on every begin.
   */
  private static final Color WATER_COLOR = new Color(0.0F, 0.5F, 0.75F, 1.0F);
  int lightPositionLocation;
  int depthMapLocation;
  int lightTransLocation;
  int cameraFarLocation;
  private String tag;
  private Material material;
  private Color ambientColor;
  /**
   * Only the map's values are used, in iteration order, to fill the shader's light array.
   */
  OrderedMap<Vector3, PointLight> pointLights;
  public ShaderProgram program;
  Camera camera;
  RenderContext renderContext;
  int worldTransLocation;
  int projViewLocation;
  int normalMatrixLocation;
  int textureLocation;
  int timeLocation;
  int lavaMaxLocation;
  int lavaMinLocation;
  int maxLocation;
  int minLocation;
  int shadowMatrixLocation;
  int shadowTextureLocation;
  int shadowPcfOffsetLocation;
  int shadowLightDirLocation;
  int shadowLightColorLocation;
  /**
   * These hold the locations of light 0's color and position and of light 1's color; from them
   * init derives strides, so light i's color is at pointLightColorLocation + i *
   * pointLightColorStride.
   */
  protected int pointLightColorLocation;
  protected int pointLightPositionLocation;
  protected int pointLightColor2Location;
  protected int pointLightPositionStride;
  protected int pointLightColorStride;
  int numPointLightsLocation;
  int ambientLocation;
  int waterColorLocation;
  private float timeScale = 1.0F;
  /**
   * Rebuilt on each begin as the camera view turned 45 degrees about the up axis.
   */
  private Matrix4 rotationMatrix = new Matrix4();
  private Matrix4 viewMatrix = new Matrix4();
  /**
   * Reused on every render call, so no matrix is allocated per object.
   */
  private final Matrix3 normalMatrix = new Matrix3();
  /**
   * Animation seconds; begin keeps this in [0, 1000) because each step adds at most 1/30 and one
   * subtraction undoes any overshoot.
   */
  float elapsedTime = 0.0F;
  private DayClock timeProvider;
  
  public TerrainShader(DayClock clock)
  {
    setTag("terrain");
    this.timeProvider = clock;
  }
  
  /**
   * Needs a live GL context; a program that fails to compile throws with its log.
   */
  public void init()
  {
    String str1 = Gdx.files.internal("shaders/vert.glsl").readString();
    String str2 = Gdx.files.internal("shaders/frag.glsl").readString();
    this.program = new ShaderProgram(str1, str2);
    if (!this.program.isCompiled()) {
      throw new GdxRuntimeException(this.program.getLog());
    }
    this.waterColorLocation = this.program.getUniformLocation("u_water_color");
    this.ambientLocation = this.program.getUniformLocation("u_ambient_color");
    this.worldTransLocation = this.program.getUniformLocation("u_worldTrans");
    this.projViewLocation = this.program.getUniformLocation("u_projectionViewMatrix");
    this.normalMatrixLocation = this.program.getUniformLocation("u_normalMatrix");
    this.textureLocation = this.program.getUniformLocation("u_texture0");
    this.timeLocation = this.program.getUniformLocation("u_time");
    this.maxLocation = this.program.getUniformLocation("u_texture_max");
    this.minLocation = this.program.getUniformLocation("u_texture_min");
    this.lavaMaxLocation = this.program.getUniformLocation("u_texture_max_lava");
    this.lavaMinLocation = this.program.getUniformLocation("u_texture_min_lava");
    this.shadowMatrixLocation = this.program.getUniformLocation("u_shadowMapProjViewTrans");
    this.shadowTextureLocation = this.program.getUniformLocation("u_shadowTexture");
    this.shadowPcfOffsetLocation = this.program.getUniformLocation("u_shadowPCFOffset");
    this.shadowLightDirLocation = this.program.getUniformLocation("u_shadow_light_direction");
    this.shadowLightColorLocation = this.program.getUniformLocation("u_shadow_light_color");
    this.pointLightColorLocation = this.program.getUniformLocation("u_pointLights[0].color");
    this.pointLightPositionLocation = this.program.getUniformLocation("u_pointLights[0].position");
    this.pointLightColor2Location = this.program.getUniformLocation("u_pointLights[1].color");
    // The strides rely on evenly spaced locations: if light 0's color is at 10, its position at 11
    // and light 1's color at 12, the position stride is 1 and the color stride is 2, so light 2
    // uses 14 and 15.
    this.pointLightPositionStride = (this.pointLightPositionLocation - this.pointLightColorLocation);
    this.pointLightColorStride = (this.pointLightColor2Location - this.pointLightColorLocation);
    // If light 1's color lies before light 0's, the stride is clamped to 0, and applyPointLights
    // then writes only the first light.
    if (this.pointLightColorStride < 0) {
      this.pointLightColorStride = 0;
    }
    this.numPointLightsLocation = this.program.getUniformLocation("u_numPointLights");
    this.lightPositionLocation = this.program.getUniformLocation("u_lightPosition");
    this.depthMapLocation = this.program.getUniformLocation("u_depthMap");
    this.lightTransLocation = this.program.getUniformLocation("u_lightTrans");
    this.cameraFarLocation = this.program.getUniformLocation("u_cameraFar");
  }
  
  public void setAmbientColor(Color color)
  {
    // The Color is kept by reference and read on every begin, so later changes to it show on the
    // next frame.
    this.ambientColor = color;
  }
  
  public void dispose()
  {
    this.program.dispose();
    this.tag = null;
  }
  
  public void begin(Camera camera, RenderContext context)
  {
    // Depth test LEQUAL, back-face culling and alpha blending then hold for every object this
    // shader draws.
    context.setDepthTest(GL20.GL_LEQUAL);
    context.setCullFace(GL20.GL_BACK);
    context.setBlending(true, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    this.camera = camera;
    this.renderContext = context;
    this.rotationMatrix.setToRotation(new Vector3(0.0F, 1.0F, 0.0F), 45.0F);
    this.viewMatrix.set(camera.view).mul(this.rotationMatrix);
    this.program.begin();
    this.program.setUniformMatrix(this.projViewLocation, camera.combined);
    this.program.setUniformf(this.waterColorLocation, WATER_COLOR.r, WATER_COLOR.g, WATER_COLOR.b, WATER_COLOR.a);
    // The material must carry a diffuse TextureAttribute; the texture is bound to whichever unit
    // the binder picks, and that unit number goes to u_texture0.
    TextureAttribute texture = (TextureAttribute)this.material.get(TextureAttribute.Diffuse);
    int i = context.textureBinder.bind(texture.textureDescription);
    this.program.setUniformi(this.textureLocation, i);
    // The delta is capped at 1/30 s, so a 0.5 s stall advances the animation by only about 0.033
    // s.
    float delta = Math.min(Gdx.graphics.getRawDeltaTime(), 0.033333335F);
    this.elapsedTime += delta * this.timeScale;
    // Wrapping by 1000 (1000.02 becomes 0.02) keeps the time uniform small; the shader's animation
    // periods divide 1000, so the wrap doesn't show.
    if (this.elapsedTime >= 1000.0F) {
      this.elapsedTime -= 1000.0F;
    }
    this.program.setUniformf(this.ambientLocation, this.ambientColor.r, this.ambientColor.g, this.ambientColor.b, this.ambientColor.a);
    this.program.setUniformf(this.timeLocation, this.elapsedTime);
    // The water and lava UV bounds come from RailBuilderScreen's static fields and are re-sent
    // every frame.
    this.program.setUniformf(this.maxLocation, RailBuilderScreen.waterUvMax.x, RailBuilderScreen.waterUvMax.y);
    this.program.setUniformf(this.minLocation, RailBuilderScreen.waterUvMin.x, RailBuilderScreen.waterUvMin.y);
    this.program.setUniformf(this.lavaMaxLocation, RailBuilderScreen.lavaUvMax.x, RailBuilderScreen.lavaUvMax.y);
    this.program.setUniformf(this.lavaMinLocation, RailBuilderScreen.lavaUvMin.x, RailBuilderScreen.lavaUvMin.y);
    // This must follow program.begin, since it sets uniforms on the bound program.
    applyPointLights();
  }
  
  /**
   * Sends the point-light count, then each light's color, scaled by time of day, and its position,
   * at stride-based locations.
   */
  public void applyPointLights()
  {
    if (this.pointLights.size > 0)
    {
      Iterator<ObjectMap.Entry<Vector3, PointLight>> entries = this.pointLights.entries().iterator();
      int i = 0;
      this.program.setUniformi(this.numPointLightsLocation, this.pointLights.size);
      
      float factor;
      
      // Boundary cases: hour 7 gives 8, hour 8.5 gives 5, hour 10 and hour 18 give 3, and hour 19
      // gives 8.
      float hour = (float)this.timeProvider.getHour();
      
      // point lights are brightest at night, dimmer at dawn and dusk, dimmest by day
      if ((hour >= 19.0F) || (hour <= 7.0F)) {
        factor = 8.0F;
      } else if (((hour > 7.0F) && (hour < 10.0F)) || ((hour > 18.0F) && (hour < 19.0F))) {
        factor = 5.0F;
      } else {
        factor = 3.0F;
      }
      while (entries.hasNext())
      {
        PointLight light = entries.next().value;
        // With color stride 2, light i 2 writes its color at pointLightColorLocation + 4.
        int j = this.pointLightColorLocation + this.pointLightColorStride * i;
        // Scaled channels can go above 1, for example a 0.5 red becomes 4 at night.
        this.program.setUniformf(j, light.color.r * factor, light.color.g * factor, light.color.b * factor);
        this.program.setUniformf(j + this.pointLightPositionStride, light.position.x, light.position.y, light.position.z);
        i++;
        // With stride 0 every light would land on the same slot, so the loop stops after the
        // first.
        if (this.pointLightColorStride <= 0) {
          break;
        }
      }
    }
    else
    {
      // The count is set even when there are no lights, because the program keeps uniform values
      // between frames.
      this.program.setUniformi(this.numPointLightsLocation, 0);
    }
  }
  
  /**
   * Kept by reference and read on every begin; it must be set before the first begin.
   */
  public void setPointLights(OrderedMap<Vector3, PointLight> pointLights){
      this.pointLights = pointLights;
  }
  public void render(Renderable renderable)
  {
    // The inverse transpose of the world transform's upper 3x3 keeps normals perpendicular under
    // non-uniform scale; a singular transform, such as one with zero scale, makes inv throw.
    this.program.setUniformMatrix(this.normalMatrixLocation, this.normalMatrix.set(renderable.worldTransform).inv().transpose());
    this.program.setUniformMatrix(this.worldTransLocation, renderable.worldTransform);
    // true binds the mesh's vertex attributes to this program for the draw.
    renderable.meshPart.render(this.program, true);
  }
  
  public void end()
  {
    this.program.end();
  }
  
  /**
   * Accepts every renderable.
   */
  public boolean canRender(Renderable renderable)
  {
    return true;
  }
  
  /**
   * Ranks every non-null shader as equal and sorts this one before null.
   */
  public int compareTo(Shader other)
  {
    if (other == null) {
      return -1;
    }
    return 0;
  }
  
  public void setTag(String tag)
  {
    this.tag = tag;
  }
  
  public void setMaterial(Material material)
  {
    this.material = material;
  }
  
  public Material getMaterial()
  {
    return this.material;
  }
}
