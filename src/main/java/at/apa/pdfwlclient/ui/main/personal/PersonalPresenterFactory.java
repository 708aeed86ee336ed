/*
 * Provider that hands out a new, memberless PersonalPresenter on each get. Its single factory
 * instance lives in a nested holder class, which is initialized when getInstance first uses it.
 */
package at.apa.pdfwlclient.ui.main.personal;

import javax.inject.Provider;

/**
 * Factory to create {@link PersonalPresenter} instances.
 */
public final class PersonalPresenterFactory implements Provider<PersonalPresenter> {
  @Override
  public PersonalPresenter get() {
    return createPresenter();
  }

  public static PersonalPresenterFactory getInstance() {
    return PersonalPresenterFactory.SingletonHolder.INSTANCE;
  }

  public static PersonalPresenter createPresenter() {
    return new PersonalPresenter();
  }

  private static final class SingletonHolder {
    private static final PersonalPresenterFactory INSTANCE = new PersonalPresenterFactory();
  }
}
